/*
 * Exercises the auto-supply agreement with the PCH at the home anchor system. Every two days it
 * tops up the fleet's supplies and fuel from PCH storage and charges a tariff on what it moved,
 * plus a daily fee; in advanced mode it also buys the shortfall. Unpaid days count as breaches,
 * and cancelling stops both the fees and the deliveries.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchFixture;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Cargo;
import standin.Sector;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOB_AutoSupplyAgreementTest {
    private Sector sector;
    private CargoAPI player, pch;
    /**
     * A fresh agreement for each test, since JUnit builds a new test instance for every test
     * method.
     */
    private final FOB_AutoSupplyAgreement asa = new FOB_AutoSupplyAgreement();

    /**
     * At home (an anchor system) with a fleet using 300 supplies a month: 30 days of supplies are 300, a quarter of
     * the 1000 fuel tank is 250. The fleet holds 100 supplies and 50 fuel, the PCH 150 supplies and 500 fuel.
     */
    @BeforeEach
    void setUp() {
        sector = PchFixture.newGame();
        PchFixture.playerAtHome(sector);
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class, "hullId", "onslaught");
        StandIn.set(member.getStats(), "suppliesPerMonth", new MutableStat(300f));
        StandIn.set(sector.playerFleet.getFleetData(), "membersList", List.of(member));
        player = sector.playerFleet.getCargo();
        ((Cargo) player).maxFuel = 1000f;
        player.addSupplies(100f);
        player.addFuel(50f);
        player.getCredits().set(100000f);
        pch = FOB_PchGlobalManager.getInstance().getPchCargo();
        pch.addSupplies(150f);
        pch.addFuel(500f);
    }

    @Test
    void deliversFromThePchEveryTwoDaysForTheTariffAndTakesTheDailyFee() {
        asa.signAgreement(0, 0, 0, true, false);
        assertTrue(sector.scripts.contains(asa));
        PchFixture.playDays(sector, 2.05f);
        // Only 150 supplies were in storage, so the fleet reaches 250 of its 300 target and the
        // PCH is emptied.
        assertEquals(250f, player.getSupplies());
        assertEquals(0f, pch.getSupplies());
        // Fuel goes up to the quarter tank: 50 plus 200 moved makes 250.
        assertEquals(250f, player.getFuel());
        assertEquals(300f, pch.getFuel());
        // The tariff is 150 supplies at 100 and 200 fuel at 25, times 0.25, times a rate that
        // falls from 0.5 as days pass, here 2 of 180.
        float tariff = (150f * 100f + 200f * 25f) * 0.25f * (0.1f + 0.4f * (1f - 2f / 180f));
        // Two days of the 200 daily fee also come off.
        assertEquals(100000f - 2 * 200f - tariff, player.getCredits().get(), 1f);
        assertEquals("Auto supply: delivered", StandIn.calls(sector.campaignUI, "addMessage").get(0)[2]);
    }

    @Test
    void advancedDeliveryMakesUpTheShortfallAtFullPricePlusTariff() {
        pch.removeSupplies(150f);
        asa.signAgreement(0, 0, 0, false, true);
        PchFixture.playDays(sector, 2.05f);
        assertEquals(300f, player.getSupplies());
        float factor = 0.25f * (0.1f + 0.4f * (1f - 2f / 180f));
        // The 200 missing supplies cost full price, 100 each, with the tariff factor on top; the
        // fuel pays only the tariff.
        float paid = 200f * 25f * factor + 200f * 100f * (1f + factor);
        // With advanced delivery the daily fee is 1000.
        assertEquals(100000f - 2 * 1000f - paid, player.getCredits().get(), 1f);
    }

    @Test
    void unpaidDaysAreBreachesAndAnUnpaidDeliveryFails() {
        player.getCredits().set(150f);
        asa.signAgreement(0, 0, 0, true, false);
        PchFixture.playDays(sector, 2.05f);
        // 150 credits do not cover two days at 200, so both days are breaches and no supplies
        // arrive.
        assertEquals(2f, asa.getBreachDays());
        assertEquals(100f, player.getSupplies());
        assertEquals("Not enough credits to pay the tariff.", StandIn.calls(sector.campaignUI, "addMessage").get(1)[0]);
    }

    @Test
    void aCancelledAgreementNeitherChargesNorDelivers() {
        asa.signAgreement(0, 0, 0, true, false);
        asa.cancelAgreement();
        PchFixture.playDays(sector, 4.05f);
        assertEquals(100000f, player.getCredits().get());
        assertEquals(100f, player.getSupplies());
        // Cancelling also resets the active-day count to zero.
        assertEquals(0f, asa.getActiveDays());
    }
}
