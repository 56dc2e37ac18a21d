// Stand-in for the game's sector (SectorAPI), written from this mod's calls. It holds the factions, star systems,
// scripts, listeners, intel, people and memory that the start or a test gives it and the mod adds, and plays game
// time forward with advance(): clock, memory expiry, sector scripts, the player's abilities, intel, and what is in
// each star system. The mod's own factions are built from its faction files.
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.ReputationActionResponsePlugin.ReputationAdjustmentResult;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.AbilityPlugin;
import com.fs.starfarer.api.characters.CharacterDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.CoreReputationPlugin;
import com.fs.starfarer.api.impl.campaign.abilities.BaseAbilityPlugin;
import com.fs.starfarer.api.loading.AbilitySpecAPI;
import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sector implements SectorAPI {
    public final Map<String, FactionAPI> factions = new LinkedHashMap<>();
    /** The player's abilities, by id. */
    public final Map<String, AbilityPlugin> abilities = new LinkedHashMap<>();
    public final List<StarSystemAPI> starSystems = new ArrayList<>();
    public final List<EveryFrameScript> scripts = new ArrayList<>();
    public final List<CampaignEventListener> listeners = new ArrayList<>();
    public final List<Object[]> pings = new ArrayList<>();
    public final Map<String, Object> persistentData = new HashMap<>();
    public final Clock clock = new Clock();
    public final IntelManager intelManager = new IntelManager();
    public final ImportantPeople importantPeople = new ImportantPeople();
    public final MemoryAPI memory = new Memory();
    public final Economy economy = new Economy();
    public final CampaignUIAPI campaignUI = StandIn.of(CampaignUIAPI.class);
    public final CharacterDataAPI characterData = StandIn.of(CharacterDataAPI.class);
    public final PersonAPI playerPerson = StandIn.of(PersonAPI.class, "id", "player");
    public final CampaignFleetAPI playerFleet;

    /**
     * Only the player's faction and this mod's own factions exist from the start; the game's own
     * factions exist here only once a start or a test calls addFaction for them.
     */
    public Sector() {
        addFaction("player");
        addModFactions();
        playerFleet = StandIn.of(CampaignFleetAPI.class, "playerFleet", true, "faction", "player", "alive", true,
                "inCurrentLocation", true);
    }

    public Faction addFaction(String id) {
        Faction faction = new Faction(id);
        factions.put(id, faction);
        return faction;
    }

    /** The mod's own factions, each built from the file that data/world/factions/factions.csv names. */
    private void addModFactions() {
        try {
            Settings settings = (Settings) Global.getSettings();
            JSONArray rows = settings.loadCSV("data/world/factions/factions.csv");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject spec = settings.loadJSON(rows.getJSONObject(i).getString("faction"));
                Faction faction = addFaction(spec.getString("id"));
                JSONObject portraits = spec.getJSONObject("portraits");
                for (String gender : portraits.keySet()) {
                    for (Object portrait : portraits.getJSONArray(gender)) {
                        faction.portraits.add((String) portrait);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The player gains an ability: its plugin is the class that the mod's data/campaign/abilities.csv names, and its
     * spec (id, name) is read from that row.
     */
    public void addAbility(String id) {
        if (!abilities.containsKey(id)) {
            JSONObject row = Economy.row("data/campaign/abilities.csv", id);
            BaseAbilityPlugin plugin = (BaseAbilityPlugin) Economy.newInstance(row, "plugin");
            plugin.init(StandIn.of(AbilitySpecAPI.class, "id", id, "name", row.getString("name")));
            abilities.put(id, plugin);
        }
    }

    public StarSystemAPI createStarSystem(String name) {
        Location system = new Location(name);
        starSystems.add(system);
        return system;
    }

    /** Plays game time forward by the given seconds of play. */
    public void advance(float amount) {
        float days = clock.convertToDays(amount);
        clock.elapsedDays += days;
        Memory.advanceAll(days);
        for (EveryFrameScript script : new ArrayList<>(scripts)) {
            script.advance(amount);
            if (script.isDone()) {
                scripts.remove(script);
            }
        }
        for (AbilityPlugin ability : abilities.values()) {
            ability.advance(amount);
        }
        intelManager.advance(amount);
        economy.advance(days);
        for (StarSystemAPI system : starSystems) {
            ((Location) system).advance(amount, playerFleet.getContainingLocation() == system);
        }
    }

    public FactionAPI getFaction(String id) {
        return factions.get(id);
    }

    public List<FactionAPI> getAllFactions() {
        return new ArrayList<>(factions.values());
    }

    public FactionAPI getPlayerFaction() {
        return factions.get("player");
    }

    public CampaignFleetAPI getPlayerFleet() {
        return playerFleet;
    }

    public PersonAPI getPlayerPerson() {
        return playerPerson;
    }

    public CharacterDataAPI getCharacterData() {
        return characterData;
    }

    public void addScript(EveryFrameScript script) {
        scripts.add(script);
    }

    public List<EveryFrameScript> getScripts() {
        return new ArrayList<>(scripts);
    }

    public boolean hasScript(Class scriptClass) {
        for (EveryFrameScript script : scripts) {
            if (scriptClass.isInstance(script)) {
                return true;
            }
        }
        return false;
    }

    public void addListener(CampaignEventListener listener) {
        listeners.add(listener);
    }

    public List<CampaignEventListener> getAllListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * Only records the entity, type and color; nothing is shown, where the game shows the ping on
     * the map.
     */
    public void addPing(SectorEntityToken entity, String type, Color color) {
        pings.add(new Object[]{entity, type, color});
    }

    /**
     * A mission's reputation change for the player with that faction, from its MissionCompletionRep: a success raises
     * standing only while it is below the success limit, a failure lowers it only while it is above the failure limit.
     */
    public ReputationAdjustmentResult adjustPlayerReputation(Object action, String factionId) {
        ReputationAdjustmentResult result = new ReputationAdjustmentResult();
        CoreReputationPlugin.RepActionEnvelope envelope = (CoreReputationPlugin.RepActionEnvelope) action;
        CoreReputationPlugin.MissionCompletionRep rep = (CoreReputationPlugin.MissionCompletionRep) envelope.param;
        result.delta = envelope.action == CoreReputationPlugin.RepActions.MISSION_SUCCESS ? rep.successDelta : rep.failureDelta;
        FactionAPI player = getPlayerFaction();
        int level = Faction.levelOf(player.getRelationship(factionId)).ordinal();
        if (result.delta > 0f ? level >= rep.successLimit.ordinal() : level <= rep.failureLimit.ordinal()) {
            result.delta = 0f;
        }
        player.setRelationship(factionId, player.getRelationship(factionId) + result.delta);
        return result;
    }

    public MemoryAPI getMemoryWithoutUpdate() {
        return memory;
    }

    public Map<String, Object> getPersistentData() {
        return persistentData;
    }

    public CampaignClockAPI getClock() {
        return clock;
    }

    public IntelManager getIntelManager() {
        return intelManager;
    }

    public ImportantPeople getImportantPeople() {
        return importantPeople;
    }

    public Economy getEconomy() {
        return economy;
    }

    public CampaignUIAPI getCampaignUI() {
        return campaignUI;
    }

    /**
     * A fixed seed in every run of this stub, where the game's sector gives each new campaign its
     * own seed string.
     */
    public String getSeedString() {
        return "CORVUS-STANDIN";
    }
}
