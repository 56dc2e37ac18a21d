// Stand-in for the game's star systems (StarSystemAPI): holds its star, its entities and the jump points it was asked
// to generate; a custom entity gets the plugin class that the mod's data/config/custom_entities.json names for its
// type, as in the game. Fleets in it carry out their assignments.
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CustomCampaignEntityPlugin;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class Location implements StarSystemAPI {
    /** How far a fleet travels in a day. */
    public static final float FLEET_UNITS_PER_DAY = 2000f;
    private final String name;
    private final Vector2f location = new Vector2f();
    public final List<SectorEntityToken> entities = new ArrayList<>();
    public PlanetAPI star;
    /** What the game was asked to generate: {entrances, fixed jumps}; null until asked. */
    public boolean[] jumpPoints;

    public Location(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector2f getLocation() {
        return location;
    }

    public PlanetAPI initStar(String id, String type, float radius, float coronaSize) {
        star = StandIn.of(PlanetAPI.class, "id", id, "name", name, "typeId", type, "radius", radius,
                "coronaSize", coronaSize);
        addEntity(star);
        return star;
    }

    /**
     * This stub only records the request; the game creates the jump points and their hyperspace
     * anchor.
     */
    public void autogenerateHyperspaceJumpPoints(boolean generateEntrances, boolean generateFixedJumps) {
        jumpPoints = new boolean[]{generateEntrances, generateFixedJumps};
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
            if (entity instanceof CampaignFleetAPI) {
                playAssignment((CampaignFleetAPI) entity, Global.getSector().getClock().convertToDays(amount));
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

    /**
     * A fleet carries out its assignments in the order given: it travels to the target, or stays there while standing
     * down. Travel ends on arrival, and any assignment after its days; then its script runs, and a fleet told to
     * despawn leaves the location and is no longer alive.
     */
    private void playAssignment(CampaignFleetAPI fleet, float days) {
        List<Object[]> assignments = StandIn.calls(fleet, "addAssignment");
        int index = StandIn.get(fleet, "assignmentIndex") == null ? 0 : (Integer) StandIn.get(fleet, "assignmentIndex");
        if (index >= assignments.size()) {
            return;
        }
        Object[] assignment = assignments.get(index);
        FleetAssignment type = (FleetAssignment) assignment[0];
        Vector2f at = fleet.getLocation(), target = ((SectorEntityToken) assignment[1]).getLocation();
        Object daysBefore = StandIn.get(fleet, "assignmentDays");
        float elapsed = (daysBefore == null ? 0f : (Float) daysBefore) + days;
        boolean done = elapsed >= (Float) assignment[2];
        Vector2f toTarget = Vector2f.sub(target, at, null);
        if (type == FleetAssignment.STANDING_DOWN || toTarget.length() <= FLEET_UNITS_PER_DAY * days) {
            at.set(target);
            done |= type != FleetAssignment.STANDING_DOWN;
        } else {
            toTarget.scale(FLEET_UNITS_PER_DAY * days / toTarget.length());
            Vector2f.add(at, toTarget, at);
        }
        StandIn.set(fleet, "assignmentDays", done ? 0f : elapsed);
        StandIn.set(fleet, "assignmentIndex", done ? index + 1 : index);
        if (done && assignment.length > 4 && assignment[4] != null) {
            ((Script) assignment[4]).run();
        }
        if (done && type == FleetAssignment.GO_TO_LOCATION_AND_DESPAWN) {
            entities.remove(fleet);
            StandIn.set(fleet, "alive", false);
        }
    }

    public String toString() {
        return "StarSystem(" + name + ")";
    }
}
