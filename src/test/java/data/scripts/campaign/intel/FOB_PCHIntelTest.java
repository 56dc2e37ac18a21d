/*
 * Tests the PCH intel screen in a new game with the player at home. Its large description reports
 * storage level, capacity and overflow, anchor status, opening time, and the agreement's tariff
 * and targets. Button presses keyed by strings such as upgrade5, beginRemote and asa buy storage
 * levels and make the current system an anchor point for a fee. The asa press opens the
 * agreement's rule dialog with the intel, its UI and one shared agreement in local memory.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Cargo;
import standin.Sector;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOB_PCHIntelTest {
    private Sector sector;
    private FOB_PchGlobalManager manager;
    private FOB_PCHIntel intel;
    /**
     * One intel UI per test, so the calls recorded on it by several presses can be compared.
     */
    private final IntelUIAPI ui = StandIn.of(IntelUIAPI.class);

    @BeforeEach
    void setUp() {
        sector = PchFixture.newGame();
        PchFixture.playerAtHome(sector);
        manager = FOB_PchGlobalManager.getInstance();
        intel = FOB_PCHIntel.getInstance();
    }

    private float credits() {
        return sector.playerFleet.getCargo().getCredits().get();
    }

    /** Every paragraph of the intel's large description, with its highlighted values put in. */
    private List<String> description() {
        CustomPanelAPI panel = StandIn.of(CustomPanelAPI.class);
        intel.createLargeDescription(panel, 1000f, 800f);
        List<String> out = new ArrayList<>();
        for (Object[] element : StandIn.calls(panel, "addUIElement")) {
            for (Object[] call : StandIn.calls(element[0], "addPara")) {
                // A paragraph with four arguments has its highlight values as the fourth, filled
                // into the format string; any other paragraph is taken as plain text.
                out.add(call.length == 4 ? String.format((String) call[0], (Object[]) call[3]) : (String) call[0]);
            }
        }
        return out;
    }

    private MemoryAPI openAgreementDialog() {
        intel.buttonPressConfirmed("asa", ui);
        RuleBasedInteractionDialogPluginImpl dialog = (RuleBasedInteractionDialogPluginImpl) StandIn.calls(ui, "showDialog").get(0)[1];
        assertEquals("PchAsaAshow", dialog.initialTrigger);
        return dialog.getMemoryMap().get(MemKeys.LOCAL);
    }

    @Test
    void showsCapacityLevelTransferAndTheAgreementsTariff() {
        // Two levels give a capacity of 1500, so 1600 supplies overflow by 100.
        manager.upgradeCargo(2);
        manager.getPchCargo().addSupplies(1600f);
        ((Cargo) sector.playerFleet.getCargo()).maxFuel = 400f;
        ((FOB_AutoSupplyAgreement) openAgreementDialog().get("$pch.asa")).signAgreement(1, 0, 0, true, false);
        List<String> shown = description();
        assertTrue(shown.contains("Storage level: 2"), shown.toString());
        assertTrue(shown.contains("Capacity: 1600 / 1500"));
        assertTrue(shown.contains("The PCH is over capacity by 100."));
        assertTrue(shown.contains("You are at an anchor point: opening is free."));
        assertTrue(shown.contains("Days to open: 0.50"));
        assertTrue(shown.contains("Tariff 12%, 4 days until the next delivery. Supplies 0, fuel 0, targets 0 supplies and 100 fuel."), shown.toString());
    }

    @Test
    void upgradesFiveLevelsAtTenPercentOffAndOneWithExactlyThePrice() {
        sector.playerFleet.getCargo().getCredits().set(100000f);
        TooltipMakerAPI prompt = StandIn.of(TooltipMakerAPI.class);
        intel.createConfirmationPrompt("upgrade5", prompt);
        Object[] para = StandIn.calls(prompt, "addPara").get(0);
        assertTrue(((String) para[0]).endsWith("You can afford it."));
        // Five levels at a list price of 12000 are offered for 10800, ten percent off.
        assertArrayEquals(new String[]{"5", Misc.getDGSCredits(10800f), "10%"}, (String[]) para[3]);

        intel.buttonPressConfirmed("upgrade5", ui);
        assertEquals(5, manager.getPchLevel());
        assertEquals(100000f - 12000f * 0.9f, credits(), 0.01f);

        // Credits are set to exactly one level's price, which must be enough and leave zero.
        sector.playerFleet.getCargo().getCredits().set(manager.getMoneyShouldPay(1));
        intel.buttonPressConfirmed("upgrade1", ui);
        assertEquals(6, manager.getPchLevel());
        assertEquals(0f, credits());
    }

    @Test
    void theRemoteColumnIsAsTallAsTheCargoBesideItAboveTheOptions() {
        CustomPanelAPI panel = StandIn.of(CustomPanelAPI.class);
        intel.createLargeDescription(panel, 1000f, 800f);
        List<Object[]> elements = StandIn.calls(panel, "createUIElement");
        // Index 1 of a createUIElement call is its height, so the remote column matches the cargo
        // column.
        assertEquals(elements.get(1)[1], elements.get(2)[1]);
    }

    @Test
    void makesTheCurrentSystemAnAnchorPointForItsFee() {
        StarSystemAPI reach = sector.createStarSystem("Far Reach");
        // Putting the fleet in a newly created system takes it out of any anchor point.
        StandIn.set(sector.playerFleet, "starSystem", reach);
        assertFalse(manager.isPlayerInAnchorPoint());
        sector.playerFleet.getCargo().getCredits().set(50000f);
        intel.buttonPressConfirmed("beginRemote", ui);
        assertTrue(manager.isPlayerInAnchorPoint());
        // The anchor costs 40000: 50000 down to 10000.
        assertEquals(10000f, credits());
        // The intel UI is rebuilt once so that the new anchor shows.
        assertEquals(1, StandIn.calls(ui, "recreateIntelUI").size());
    }

    @Test
    void theAgreementButtonOpensItsRulesDialogWithTheIntelUiAndAgreement() {
        MemoryAPI local = openAgreementDialog();
        assertSame(intel, local.get("$pch.intel"));
        assertSame(ui, local.get("$pch.intelUI"));
        assertFalse(((FOB_AutoSupplyAgreement) local.get("$pch.asa")).isSigned());
        intel.buttonPressConfirmed("asa", ui);
        // A second press opens a new dialog that holds the very same agreement object.
        assertSame(local.get("$pch.asa"), ((RuleBasedInteractionDialogPluginImpl) StandIn.calls(ui, "showDialog").get(1)[1])
                .getMemoryMap().get(MemKeys.LOCAL).get("$pch.asa"));
    }
}
