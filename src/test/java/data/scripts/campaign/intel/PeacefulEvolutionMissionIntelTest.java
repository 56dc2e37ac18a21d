/*
 * Plays a new game until the peaceful evolution mission is offered, accepts it and follows it to
 * its end. The turn-in rule command, run with hasEnough and then complete at a market dialog,
 * completes the mission only at its fob destination and only with the full quantity. Completion
 * pays credits scaled by market size, raises fob reputation and counts toward the transformation.
 * Running out of time fails the mission with a reputation loss, and either way the intel leaves
 * three days later.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseMissionIntel;
import com.fs.starfarer.api.impl.campaign.rulecmd.FOB_PeacefulEvolutionTurnIn;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Faction;
import standin.Sector;
import standin.StandIn;

import static fob.campaign.CampaignFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class PeacefulEvolutionMissionIntelTest {
    private Sector sector;
    private CargoAPI cargo;
    private PeacefulEvolutionMissionIntel mission;

    /** A new game offers the mission within a few days; the player accepts it in the intel screen. */
    @BeforeEach
    void setUp() {
        sector = newGame();
        cargo = sector.playerFleet.getCargo();
        play(sector, 3.5f);
        mission = (PeacefulEvolutionMissionIntel) sector.intelManager.getFirstIntel(PeacefulEvolutionMissionIntel.class);
        // Accepting goes through the intel's own button, with no UI given.
        mission.buttonPressConfirmed(BaseMissionIntel.BUTTON_ACCEPT, null);
    }

    private float fobStanding() {
        return sector.getPlayerFaction().getRelationship("fob");
    }

    private static InteractionDialogAPI dialogAt(MarketAPI market) {
        return StandIn.of(InteractionDialogAPI.class, "interactionTarget", market.getPrimaryEntity());
    }

    private static boolean turnIn(InteractionDialogAPI dialog, String action) {
        // The action is passed as the command's only token, with an empty memory map.
        return new FOB_PeacefulEvolutionTurnIn().execute("rule", dialog, List.of(new Misc.Token(action)), Map.of());
    }

    /** What the dialog rules do at the destination market: complete the mission when the turn-in command says the player has enough. */
    private InteractionDialogAPI deliver() {
        InteractionDialogAPI dialog = dialogAt(mission.getDestination());
        // complete is run only when hasEnough says so, as the dialog rules would.
        if (turnIn(dialog, "hasEnough")) {
            assertTrue(turnIn(dialog, "complete"));
        }
        return dialog;
    }

    @Test
    void deliveringTheEvolversPaysCreditsAndReputationAndCountsOnTheTransformation() {
        MarketAPI market = mission.getDestination();
        assertEquals("fob", market.getFactionId());
        assertTrue(mission.isImportant());
        float quantity = mission.getRequiredQuantity();
        // The required quantity is a whole multiple of 75.
        assertEquals(0f, quantity % 75f);
        TooltipMakerAPI description = StandIn.of(TooltipMakerAPI.class);
        mission.createSmallDescription(description, 400f, 600f);
        assertTrue(StandIn.calls(description, "addPara").stream().anyMatch(p -> "Deliver %s evolvers".equals(p[0])));
        assertNotNull(mission.getIcon());
        cargo.addCommodity("FOB_evolver", quantity - 1f);
        // One evolver short, the delivery does nothing and the mission stays accepted.
        deliver();
        assertTrue(mission.isAccepted());

        cargo.addCommodity("FOB_evolver", 1f);
        MarketAPI elsewhere = sector.economy.markets.stream().filter(m -> m != market).findFirst().get();
        // Any other market refuses, even with enough evolvers.
        assertFalse(turnIn(dialogAt(elsewhere), "hasEnough"));
        InteractionDialogAPI dialog = deliver();
        assertTrue(mission.isCompleted());
        assertEquals(0f, cargo.getCommodityQuantity("FOB_evolver"));
        // The reward is 300 per evolver plus 2.5 percent per market size, so a size 6 market pays
        // 1.15 times.
        assertEquals((int) (quantity * 300f * (1f + market.getSize() * 0.025f)), (int) cargo.getCredits().get());
        // Reputation with fob rises from 0 by 0.03.
        assertEquals(0.03f, fobStanding(), 1e-6f);
        // The turn-in writes two paragraphs into the dialog's text panel.
        assertEquals(2, StandIn.calls(dialog.getTextPanel(), "addPara").size());
        // This delivery counts once toward the transformation's peaceful evolution condition.
        assertEquals(1, FOB_BorkenTransformIntel.updateOrCreate().con_peacefulEvolutionTimes);
        play(sector, 3.1f);
        assertFalse(sector.intelManager.intel.contains(mission));
    }

    @Test
    void completionAtTheSuccessLimitPaysButGivesNoReputation() {
        sector.getPlayerFaction().setRelationship("fob", RepLevel.FRIENDLY);
        cargo.addCommodity("FOB_evolver", mission.getRequiredQuantity());
        deliver();
        assertTrue(cargo.getCredits().get() > 0f);
        // Already at Friendly, the standing stays exactly there.
        assertEquals(Faction.valueOf(RepLevel.FRIENDLY), fobStanding());
    }

    @Test
    void missionFailsWithAPenaltyWhenItsTimeRunsOut() {
        // The longest duration, 120 days at the size 6 market's bonus of 1.15, then the 3 days before the intel leaves.
        play(sector, 142f);
        assertTrue(mission.isFailed());
        // Failing costs 0.03 fob reputation, from 0 down to -0.03.
        assertEquals(-0.03f, fobStanding(), 1e-6f);
        assertFalse(sector.intelManager.intel.contains(mission));
    }
}
