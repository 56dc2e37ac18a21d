// Stand-in for the game's star systems (StarSystemAPI): holds its entities; a custom entity gets the plugin class
// that the mod's data/config/custom_entities.json names for its type, as in the game.
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CustomCampaignEntityPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class Location implements StarSystemAPI {
    private final String name;
    private final Vector2f location = new Vector2f();
    public final List<SectorEntityToken> entities = new ArrayList<>();

    public Location(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector2f getLocation() {
        return location;
    }

    public void addEntity(SectorEntityToken entity) {
        entities.add(entity);
        StandIn.set(entity, "containingLocation", this);
    }

    public SectorEntityToken addCustomEntity(String id, String name, String type, String factionId) {
        SectorEntityToken entity = StandIn.of(SectorEntityToken.class, "id", id, "name", name, "faction", factionId,
                "customEntityType", type);
        addEntity(entity);
        try {
            JSONObject types = ((Settings) Global.getSettings()).loadJSON("data/config/custom_entities.json");
            if (types.has(type)) {
                CustomCampaignEntityPlugin plugin = (CustomCampaignEntityPlugin) Class.forName(
                        types.getJSONObject(type).getString("pluginClass")).getConstructor().newInstance();
                StandIn.set(entity, "customPlugin", plugin);
                plugin.init(entity, null);
            }
        } catch (Exception e) {
            throw new RuntimeException("custom entity " + type, e);
        }
        return entity;
    }

    /** One frame of play here: custom entity plugins, then the entities' scripts. */
    @SuppressWarnings("unchecked")
    public void advance(float amount, boolean playerHere) {
        for (SectorEntityToken entity : new ArrayList<>(entities)) {
            StandIn.set(entity, "inCurrentLocation", playerHere);
            Object plugin = StandIn.get(entity, "customPlugin");
            if (plugin instanceof CustomCampaignEntityPlugin) {
                ((CustomCampaignEntityPlugin) plugin).advance(amount);
            }
            Object scripts = StandIn.get(entity, "scripts");
            if (scripts instanceof List) {
                for (EveryFrameScript script : new ArrayList<>((List<EveryFrameScript>) scripts)) {
                    script.advance(amount);
                    if (script.isDone()) {
                        ((List<EveryFrameScript>) scripts).remove(script);
                    }
                }
            }
        }
    }

    public String toString() {
        return "StarSystem(" + name + ")";
    }
}
