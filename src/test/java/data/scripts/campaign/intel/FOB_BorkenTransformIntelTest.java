/*
 * Tests the transformation intel and its condition checker. With five of six conditions set
 * directly in sector state, the checker reports each one and stays incomplete until the
 * recognition flag is set. The intel's description then enables its button, and pressing it opens
 * the rule dialog for the transformation. Once the player is transformed, the same description
 * shows sect cards; clicking a card and confirming picks the sect, which adds a potential contact
 * and raises crew evolution, while confirming with no card picked leaves the player without a
 * sect.
 */
package data.scripts.campaign.intel;

import data.scripts.utils.fobs.Constants;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.intel.contacts.ContactIntel;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import data.scripts.utils.fobs.BorkenTransformer;
import data.scripts.utils.fobs.EvolutionUtil;
import data.scripts.utils.fobs.FOB_Sect;
import data.scripts.utils.fobs.Messengers;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.StandIn;

class FOB_BorkenTransformIntelTest {
    private Sector sector;
    private FOB_BorkenTransformIntel intel;

    @BeforeEach
    void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        intel = FOB_BorkenTransformIntel.updateOrCreate();
    }

    /** Five of the six conditions met, as the game state would hold them; recognition is left to each test. */
    private void meetFiveConditions() {
        // These fields and memory keys are what the condition checker reads; the sixth condition,
        // recognition, is $FOB_recognition_completed in sector memory.
        intel.con_hasPch = true;
        intel.con_peacefulEvolutionTimes = 3;
        sector.getPlayerPerson().getMemoryWithoutUpdate().set("$FOB_deepLevel", 2800);
        sector.getPlayerFaction().setRelationship("fob", 0.995f);
        sector.getPlayerPerson().getMemoryWithoutUpdate().set("$FOB_keepWatching", 42.5f);
    }

    /** The intel screen builds the description; returns the root tooltip (once the 5% error look is not rolled). */
    private TooltipMakerAPI describe(CustomPanelAPI panel) {
        intel.createLargeDescription(panel, 1000f, 600f);
        // The description builds one root panel on the given panel and one UI element on that; the
        // first of each is taken.
        CustomPanelAPI root = (CustomPanelAPI) StandIn.answers(panel, "createCustomPanel").get(0);
        return (TooltipMakerAPI) StandIn.answers(root, "createUIElement").get(0);
    }

    private TooltipMakerAPI describeWithButton() {
        TooltipMakerAPI tooltip;
        do {
            tooltip = describe(StandIn.of(CustomPanelAPI.class));
        } while (StandIn.calls(tooltip, "addButton").isEmpty());
        return tooltip;
    }

    @Test
    void theSixConditionsUpdateFromTheGameState() {
        meetFiveConditions();
        TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);
        BorkenTransformer.TransformCondition condition = new BorkenTransformer.TransformCondition();
        condition.update(tooltip);
        assertTrue(condition.con_hasPch && condition.con_meetPeacefulEvolution && condition.con_meetDeepLevel
                && condition.con_meetRelationship && condition.con_meetWatch);
        // Five met conditions are not enough; every one must hold.
        assertFalse(condition.fullyReachedTheConditions());
        List<Object[]> lines = StandIn.calls(tooltip, "addPara");
        // One paragraph per condition, six in all, in order.
        assertEquals(6, lines.size());
        assertEquals(Constants.intel_i18n.format("bt_condition3", "7", "7"), lines.get(2)[0]);
        // The 0.995 standing is shown as 100.
        assertEquals(Constants.intel_i18n.format("bt_condition4", "100"), lines.get(3)[0]);
        assertEquals(Constants.intel_i18n.format("bt_condition6", Constants.intel_i18n.format("bt_condition6_tip2", "0")),
                lines.get(5)[0]);
        

        sector.getMemoryWithoutUpdate().set("$FOB_recognition_completed", true);
        // A null tooltip is accepted here, and the recognition flag now completes the set.
        condition.update(null);
        assertTrue(condition.fullyReachedTheConditions());
    }

    @Test
    void theButtonOpensTheTransformationDialogOnceAllConditionsHold() {
        TooltipMakerAPI tooltip = describeWithButton();
        // Before the conditions hold, the button exists but is disabled.
        assertEquals(false, StandIn.get(StandIn.answers(tooltip, "addButton").get(0), "enabled"));

        meetFiveConditions();
        sector.getMemoryWithoutUpdate().set("$FOB_recognition_completed", true);
        tooltip = describeWithButton();
        assertEquals(true, StandIn.get(StandIn.answers(tooltip, "addButton").get(0), "enabled"));

        IntelUIAPI ui = StandIn.of(IntelUIAPI.class);
        // The button's data object, the second addButton argument, is what the press hands back.
        intel.buttonPressConfirmed(StandIn.calls(tooltip, "addButton").get(0)[1], ui);
        Object[] shown = StandIn.calls(ui, "showDialog").get(0);
        assertEquals("BorkenTransformStart", ((RuleBasedInteractionDialogPluginImpl) shown[1]).initialTrigger);
        // The intel UI is also kept in character memory under $intelUI.
        assertSame(ui, sector.getCharacterData().getMemoryWithoutUpdate().get("$intelUI"));
    }

    @Test
    void theTransformedPlayerChoosesASect() {
        // POTENTIAL_CONTACTS is a static list, cleared so that the index 0 check below sees only
        // this test's contact.
        ContactIntel.POTENTIAL_CONTACTS.clear();
        // The only fob market, which the sect's contact is then expected to be attached to.
        MarketAPI market = StandIn.of(MarketAPI.class, "factionId", "fob");
        sector.economy.markets.add(market);
        BorkenTransformer.setPlayerBorken();

        CustomPanelAPI panel = StandIn.of(CustomPanelAPI.class);
        TooltipMakerAPI tooltip = describe(panel);
        // The card screen is the plugin passed as the third argument when the root panel was
        // created.
        CustomUIPanelPlugin screen = (CustomUIPanelPlugin) StandIn.calls(panel, "createCustomPanel").get(0)[2];
        // The screen gets its position before any input, since the card areas in the comment below
        // are measured on this 1000x600 panel.
        screen.positionChanged(StandIn.of(PositionAPI.class, "x", 0f, "y", 0f, "width", 1000f, "height", 600f,
                "containsEvent", true));
        // The left card (Motta) spans x 200..400 and y 118..518 on a 1000x600 panel.
        screen.processInput(List.of(StandIn.of(InputEventAPI.class, "mouseMoveEvent", true, "x", 300, "y", 300),
                StandIn.of(InputEventAPI.class, "mouseDownEvent", true, "x", 300, "y", 300)));
        // After a card is chosen, the first button is the confirming one and asks for a confirm
        // dialog.
        Object confirm = StandIn.calls(tooltip, "addButton").get(0)[1];
        assertTrue(intel.doesButtonHaveConfirmDialog(confirm));
        intel.buttonPressConfirmed(confirm, StandIn.of(IntelUIAPI.class));

        assertSame(FOB_Sect.MOTTA, FOB_Sect.getPlayerSect());
        Object[] contact = ContactIntel.POTENTIAL_CONTACTS.get(0);
        assertSame(Messengers.getMrsSpider(), contact[1]);
        assertSame(market, contact[2]);

        // The Motta sect evolves 20% more crew.
        CampaignFleetAPI fleet = sector.getPlayerFleet();
        fleet.getCargo().addCommodity("crew", 100f);
        fleet.getCargo().addCommodity("FOB_evolvebowl", 100f);
        // Asking for 50 evolves 60, with crew and bowls to spare.
        assertEquals(60, EvolutionUtil.evolve(fleet, 50, true));
        assertEquals(60f, fleet.getCargo().getCommodityQuantity("FOB_evolver"));
    }

    @Test
    void confirmingWithNoCardChosenKeepsTheSelection() {
        BorkenTransformer.setPlayerBorken();
        CustomPanelAPI panel = StandIn.of(CustomPanelAPI.class);
        TooltipMakerAPI tooltip = describe(panel);
        intel.buttonPressConfirmed(StandIn.calls(tooltip, "addButton").get(0)[1], StandIn.of(IntelUIAPI.class));
        // Nothing was clicked, so the press picks no sect.
        assertFalse(FOB_Sect.isPlayerHasSect());
    }
}
