// The start: does the game's part for this mod in the stand-in game and prints what the mod did. It reads
// mod_info.json, creates the mod plugin by its class name, calls onApplicationLoad(), then for a new game
// onNewGame() and onGameLoad(true) on a stand-in sector holding the game's factions and commodities the mod names,
// puts the player's fleet in the first star system the mod made, and plays a few in-game days.
package standin;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.CommoditySpecAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Runs the mod's plugin without the game: only onApplicationLoad, onNewGame and onGameLoad(true)
 * are called, where a new game in the real one also calls the after-procgen, after-economy-load
 * and after-time-pass hooks; then it prints what the mod left in the sector.
 */
public class GameStart {
    /** The game's own factions that the mod refers to by id. */
    public static final List<String> FACTIONS = List.of("pirates", "hegemony", "tritachyon", "luddic_church",
            "luddic_path", "remnant", "derelict", "independent", "sindrian_diktat", "persean");

    public static void main(String[] args) throws Exception {
        float days = args.length > 0 ? Float.parseFloat(args[0]) : 5f;
        Settings settings = (Settings) Global.getSettings();
        JSONObject modInfo = settings.loadJSON("mod_info.json");
        System.out.println("Mod " + modInfo.getString("id") + ": plugin " + modInfo.getString("modPlugin"));

        BaseModPlugin plugin = (BaseModPlugin) Class.forName(modInfo.getString("modPlugin")).getConstructor().newInstance();
        plugin.onApplicationLoad();
        System.out.println("Application loaded: " + settings.textures.size() + " textures");

        Sector sector = newSector();
        Global.setSector(sector);
        plugin.onNewGame();
        plugin.onGameLoad(true);
        if (!sector.starSystems.isEmpty()) {
            StarSystemAPI home = sector.starSystems.get(0);
            StandIn.set(sector.playerFleet, "containingLocation", home);
            StandIn.set(sector.playerFleet, "starSystem", home);
            StandIn.set(sector.playerFleet, "locationInHyperspace", home.getLocation());
        }
        // Game time runs as fixed 0.1-second frames, ten to each second, while the game advances
        // by each frame's measured length.
        for (int frame = 0; frame < days * Clock.SECONDS_PER_DAY * 10f; frame++) {
            sector.advance(0.1f);
        }
        print(sector, days);
    }

    /** A new sector as the game would hand it to the mod: the factions and commodity specs it names. */
    public static Sector newSector() {
        // Only these factions and two commodity specs exist, where the game loads all of them from
        // its data files.
        Sector sector = new Sector();
        for (String id : FACTIONS) {
            sector.addFaction(id);
        }
        Settings settings = (Settings) Global.getSettings();
        settings.commodities.put("supplies", StandIn.of(CommoditySpecAPI.class, "name", "Supplies", "basePrice", 100f));
        settings.commodities.put("fuel", StandIn.of(CommoditySpecAPI.class, "name", "Fuel", "basePrice", 25f));
        return sector;
    }

    private static void print(Sector sector, float days) {
        System.out.println("After " + days + " days:");
        for (StarSystemAPI system : sector.starSystems) {
            Location location = (Location) system;
            System.out.println("Star system " + system.getName() + " at " + system.getLocation() + ", star "
                    + (location.star == null ? "none" : StandIn.get(location.star, "typeId")) + ", jump points "
                    + (location.jumpPoints == null ? "none" : "generated"));
            for (SectorEntityToken entity : location.entities) {
                Object plugin = StandIn.get(entity, "customPlugin");
                Object id = StandIn.get(entity, "id");
                System.out.println("  entity " + (id == null ? "" : id + " ") + "\"" + StandIn.get(entity, "name") + "\""
                        + (plugin == null ? "" : " plugin " + plugin.getClass().getSimpleName()));
            }
        }
        for (MarketAPI market : sector.economy.markets) {
            Map<?, ?> submarkets = (Map<?, ?>) StandIn.get(market, "submarket");
            Object conditions = StandIn.get(market, "conditions");
            System.out.println("Market " + market.getName() + ": faction " + market.getFactionId() + ", size "
                    + market.getSize() + ", conditions " + (conditions == null ? "none" : conditions) + ", people "
                    + market.getPeopleCopy().size() + ", submarkets " + (submarkets == null ? "none" : submarkets.keySet()));
            if (!market.getAccessibilityMod().getFlatBonuses().isEmpty()) {
                System.out.println("  accessibility +" + market.getAccessibilityMod().computeEffective(0f) + " from "
                        + market.getAccessibilityMod().getFlatBonuses().keySet());
            }
        }
        FactionAPI fob = sector.getFaction("fob");
        StringBuilder relations = new StringBuilder("Relations of fob:");
        for (FactionAPI faction : sector.getAllFactions()) {
            if (faction != fob) {
                relations.append(" ").append(faction.getId()).append("=")
                        .append(Faction.levelOf(fob.getRelationship(faction.getId())));
            }
        }
        System.out.println(relations);
        System.out.println("Person-bounty factions: " + SharedData.getData().getPersonBountyEventData().participatingFactions);
        for (EveryFrameScript script : sector.scripts) {
            System.out.println("Sector script " + script.getClass().getSimpleName());
        }
        for (Object listener : sector.listeners) {
            System.out.println("Listener " + listener.getClass().getSimpleName());
        }
        for (PersonAPI person : sector.importantPeople.people) {
            System.out.println("Important person " + StandIn.get(person, "id") + ": " + person.getName().getFullName()
                    + ", post " + StandIn.get(person, "postId") + ", tags " + person.getTags());
        }
        sector.abilities.forEach((id, ability) -> System.out.println("Player ability " + id + ": "
                + ability.getClass().getSimpleName()));
        for (IntelInfoPlugin intel : sector.intelManager.intel) {
            System.out.println("Intel " + intel.getClass().getSimpleName());
        }
        System.out.println("Player cargo: " + sector.playerFleet.getCargo().getStacksCopy().size() + " stacks, "
                + (int) sector.playerFleet.getCargo().getCredits().get() + " credits; keepWatching days "
                + sector.playerPerson.getMemoryWithoutUpdate().getFloat("$FOB_keepWatching"));
    }
}
