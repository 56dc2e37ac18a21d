/*
 * Feeds player engagement results to every campaign listener and checks the crew evolution that
 * follows a won battle. The evolved share grows with the hull damage the deployed FOB ships dealt,
 * weighted by the target's size, and each evolver uses one bowl. With no damage, one percent still
 * evolves, capped by the bowls left.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CombatDamageData;
import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;

import data.scripts.utils.fobs.EvolutionUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Sector;
import standin.StandIn;

import static fob.campaign.CampaignFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class PeacefulEvolutionMissionListenerTest {
    private Sector sector;
    private CargoAPI cargo;
    private FleetMemberAPI fob;
    /**
     * One damage record per test, filled in before each battle.
     */
    private final CombatDamageData damage = new CombatDamageData();

    @BeforeEach
    void setUp() {
        sector = newGame();
        cargo = sector.playerFleet.getCargo();
        cargo.addCommodity("crew", 2000f);
        // The fleet needs at least 500 of its 2000 crew.
        StandIn.set(sector.playerFleet.getFleetData(), "minCrew", 500f);
        // The FOB cruiser has 5000 hull and 500 crew, the base that evolution is measured against.
        fob = addMember(sector, "FOB_shantak", HullSize.CRUISER, 5000f, 500);
    }

    private static FleetMemberAPI enemy(HullSize size) {
        // Owner 1 puts the ship on the enemy side.
        return StandIn.of(FleetMemberAPI.class, "owner", 1, "hullSpec", StandIn.of(ShipHullSpecAPI.class, "hullSize", size));
    }

    /** The game tells every listener of the player's battle: the player's side won with these ships deployed. */
    private void battle(FleetMemberAPI... deployed) {
        EngagementResultAPI result = StandIn.of(EngagementResultAPI.class, "lastCombatDamageData", damage,
                "winnerResult", StandIn.of(EngagementResultForFleetAPI.class, "player", true, "deployed", List.of(deployed)),
                "loserResult", StandIn.of(EngagementResultForFleetAPI.class, "player", false));
        for (CampaignEventListener listener : sector.getAllListeners()) {
            listener.reportPlayerEngagement(result);
        }
    }

    @Test
    void idleCrewAndBowlsEvolveByTheDamageFobShipsDealt() {
        cargo.addCommodity("FOB_evolvebowl", 1000f);
        FleetMemberAPI other = addMember(sector, "onslaught", HullSize.CAPITAL_SHIP, 20000f, 1000);
        FleetMemberAPI cruiser = enemy(HullSize.CRUISER);
        damage.getDealtBy(fob).getDamageTo(cruiser).hullDamage = 5000f;
        damage.getDealtBy(fob).getDamageTo(enemy(HullSize.FRIGATE)).hullDamage = 5000f;
        // Damage by the non-FOB onslaught counts for nothing, however large.
        damage.getDealtBy(other).getDamageTo(cruiser).hullDamage = 50000f;
        battle(fob, other);

        // 5000 + 5000/4 (two sizes smaller) = 2.5 x 5000 hull x 0.5: half of the 500 crew
        assertEquals(250f, cargo.getCommodityQuantity("FOB_evolver"));
        // Each evolver used one bowl.
        assertEquals(750f, cargo.getCommodityQuantity("FOB_evolvebowl"));
        // Evolved crew leave the crew count: 2000 minus 250.
        assertEquals(1750, cargo.getCrew());
        // The save-wide evolution total also records the 250.
        assertEquals(250, EvolutionUtil.getTotalEvolutionInSave());
        MessageIntel message = (MessageIntel) ((List<?>) StandIn.get(sector.campaignUI, "messages")).get(0);
        assertEquals(List.of("Peaceful evolution", "250 crew evolved after the battle"), message.lines);
        assertEquals("graphics/icons/cargo/FOB_evolver.png", message.getIcon());
    }

    @Test
    void withoutDamageOnePercentEvolvesButNoMoreThanTheBowls() {
        cargo.addCommodity("FOB_evolvebowl", 10f);
        battle(fob);
        // With no damage, one percent of the 500 crew evolves: 5.
        assertEquals(5f, cargo.getCommodityQuantity("FOB_evolver"));
        cargo.removeCommodity("FOB_evolvebowl", 2f);
        battle(fob);
        // The second battle also wants 5, but only 3 bowls remain (10 - 5 - 2), so 8 in all.
        assertEquals(8f, cargo.getCommodityQuantity("FOB_evolver"));
        assertEquals(0f, cargo.getCommodityQuantity("FOB_evolvebowl"));
    }
}
