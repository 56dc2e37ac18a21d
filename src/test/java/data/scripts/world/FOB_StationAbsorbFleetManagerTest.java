/*
 * Plays whole days on a new game and checks the absorber station cycle. A supply fleet is sent
 * out; when it is gone, the haven market gets the timed memory key $fob_stationCharged for about
 * thirty days. While the key is set, the market has a 0.5 accessibility bonus and a charged line
 * in its crystal hole tooltip. The tests also check when the next fleet leaves, that the station
 * takes the market's faction, and that the bonus ends with the key. setUp builds a fresh game from
 * CampaignFixture and keeps the home system, its first market and that market's memory.
 */
package data.scripts.world;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.campaign.econ.FOB_CrystalHole;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Location;
import standin.Sector;
import standin.StandIn;

import static fob.campaign.CampaignFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class FOB_StationAbsorbFleetManagerTest {
    private static final String CHARGED = "$fob_stationCharged";
    private Sector sector;
    private Location system;
    private MarketAPI haven;
    private MemoryAPI memory;

    @BeforeEach
    void setUp() {
        sector = newGame();
        system = (Location) sector.starSystems.get(0);
        haven = sector.economy.markets.get(0);
        memory = haven.getMemoryWithoutUpdate();
    }

    /**
     * The first fleet found in the home system is taken as the supply fleet, and null means none
     * is out.
     */
    private CampaignFleetAPI supplyFleet() {
        return (CampaignFleetAPI) system.entities.stream().filter(e -> e instanceof CampaignFleetAPI).findFirst()
                .orElse(null);
    }

    /**
     * get() throws on an empty result, so the home system must contain an entity with the id
     * FOB_station_absorb.
     */
    private SectorEntityToken station() {
        return system.entities.stream().filter(e -> "FOB_station_absorb".equals(StandIn.get(e, "id"))).findFirst().get();
    }

    /**
     * Reads the accessibility bonus as applied to a base of 0.
     */
    private float accessibility() {
        return haven.getAccessibilityMod().computeEffective(0f);
    }

    @Test
    void supplyFleetChargesTheStationForThirtyDaysAndTheMarketGainsAccessibility() {
        SectorEntityToken station = station();
        // After 2.05 days the fleet is out with 40 to 60 fleet points, and the market has no bonus
        // yet.
        play(sector, 2.05f);
        CampaignFleetAPI fleet = supplyFleet();
        assertEquals("Absorber Fleet", StandIn.get(fleet, "name"));
        float points = (Float) StandIn.get(fleet, "fleetPoints");
        assertTrue(points >= 40f && points <= 60f, "fleet points " + points);
        assertEquals(0f, accessibility());

        // After 8.5 more days the fleet has died and is gone from the system. The charge then has
        // between 25 and 30 of its days left.
        play(sector, 8.5f);
        assertFalse(fleet.isAlive());
        assertNull(supplyFleet());
        float left = memory.getExpire(CHARGED);
        assertTrue(left > 25f && left < 30f, "days left " + left);
        assertEquals(0.5f, accessibility());
        // The ints widen to floats here, so 27 absorb pings on the station are expected within a
        // tolerance of 1.
        assertEquals(27, sector.pings.stream().filter(p -> p[0] == station && "FOB_ping_absorb".equals(p[1])).count(), 1);

        TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);
        // The FOB_crystalhole condition plugin is taken from the market, and its tooltip must open
        // with the charged line.
        FOB_CrystalHole condition = (FOB_CrystalHole) ((Map<?, ?>) StandIn.get(haven, "conditionPlugins")).get("FOB_crystalhole");
        condition.createTooltipAfterDescription(tooltip, false);
        assertEquals("Charged with star energy.", StandIn.calls(tooltip, "addPara").get(0)[0]);
    }

    @Test
    void nextFleetIsSentWhenUnderTenDaysOfChargeRemainAndTheStationFollowsTheMarketsFaction() {
        // Starting with 15 days of charge, no fleet is out after 4.5 days, with 10.5 days left.
        // One is out after 7.5 days, with 7.5 days left, which is under ten.
        memory.set(CHARGED, true, 15f);
        // The market's faction is changed up front, and the station's faction must follow it.
        haven.setFactionId("independent");
        play(sector, 4.5f);
        assertNull(supplyFleet());
        play(sector, 3f);
        assertNotNull(supplyFleet());
        assertEquals("independent", station().getFaction().getId());
    }

    @Test
    void accessibilityBonusEndsWithTheCharge() {
        // With the market marked out of the economy, the bonus still follows the key. It holds at
        // 1.1 of the key's 1.5 days, and at 2.1 days the key is gone and the bonus is 0.
        StandIn.set(haven, "inEconomy", false);
        memory.set(CHARGED, true, 1.5f);
        play(sector, 1.1f);
        assertEquals(0.5f, accessibility());
        play(sector, 1f);
        assertFalse(memory.contains(CHARGED));
        assertEquals(0f, accessibility());
    }
}
