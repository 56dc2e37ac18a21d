package fob.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.CrewCompositionAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import data.scripts.FOBModPlugin;

import java.util.List;

import standin.Clock;
import standin.GameStart;
import standin.Sector;
import standin.Settings;
import standin.StandIn;
import standin.Variant;

/** A new game as the start makes it, and the player's ships and time passing in it. */
public class CampaignFixture {
    /** The mod's sector generated and loaded for a new game, the player's fleet in the home system. */
    public static Sector newGame() {
        // Global holds the settings and the sector before the plugin's new-game and load hooks
        // run, and the hooks run in the order a new game calls them.
        Global.setSettings(new Settings());
        Sector sector = GameStart.newSector();
        Global.setSector(sector);
        FOBModPlugin plugin = new FOBModPlugin();
        plugin.onNewGame();
        // true: this load directly follows a new game.
        plugin.onGameLoad(true);
        // The fleet is placed after both hooks have run, in the first star system of the generated
        // sector.
        StandIn.set(sector.playerFleet, "containingLocation", sector.starSystems.get(0));
        return sector;
    }

    /** Plays game days frame by frame, ten frames a second. */
    public static void play(Sector sector, float days) {
        // Each frame is 0.1 s, so the frame count is days × seconds a day × 10, rounded. Less than
        // half a frame's worth of days plays nothing.
        for (int frame = 0; frame < Math.round(days * Clock.SECONDS_PER_DAY * 10f); frame++) {
            sector.advance(0.1f);
        }
    }

    /** A ship of the player's fleet: its hull, hull size, hitpoints, crew and hull mods. */
    public static FleetMemberAPI addMember(Sector sector, String hullId, ShipAPI.HullSize size, float hitpoints, int crew,
                                           String... hullMods) {
        Variant variant = new Variant();
        // List.of rejects a null hull mod.
        variant.hullMods.addAll(List.of(hullMods));
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class, "hullId", hullId, "variant", variant,
                "hullSpec", StandIn.of(ShipHullSpecAPI.class, "hullId", hullId, "hullSize", size, "hitpoints", hitpoints),
                "crewComposition", StandIn.of(CrewCompositionAPI.class, "crew", (float) crew, "crewInt", crew));
        FleetDataAPI fleetData = sector.playerFleet.getFleetData();
        List<FleetMemberAPI> members = fleetData.getMembersListCopy();
        // The list is a copy, so the member only joins the fleet once the list is written back.
        members.add(member);
        StandIn.set(fleetData, "membersList", members);
        return member;
    }
}
