/*
 * Drives the PCH-opening ability through a new game. Away from an anchor system the player
 * confirms a paid link, waits out its days and then sees the storage dialog open; at home the link
 * is free and needs no confirmation. The refusal paths and a battle cutting a pending link short
 * are covered too, with dialogs read from the calls recorded on the campaign UI.
 */
package data.scripts.campaign.ability;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.BaseCampaignEventListenerAndScript;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.campaign.intel.FOB_BorkenTransformIntel;
import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchFixture;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Sector;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOB_PchOpenAbilityTest {
    private Sector sector;
    private FOB_PchOpenAbility ability;

    /** The home system's relay centre granted the player the ability; the game made it from abilities.csv. */
    @BeforeEach
    void setUp() {
        sector = PchFixture.newGame();
        ability = (FOB_PchOpenAbility) sector.abilities.get(FOB_PchGlobalManager.OPEN_ABILITY_ID);
    }

    private float credits() {
        return sector.playerFleet.getCargo().getCredits().get();
    }

    private List<Object[]> shown(String method) {
        return StandIn.calls(sector.campaignUI, method);
    }

    /** The game activates the ability, then advances it each frame. */
    private void activate() {
        ability.activate();
        // Follows the game's order: activate first, then at least one frame of advance before
        // anything is checked.
        ability.advance(0.1f);
    }

    @Test
    void tenLightYearsAwayThePaidLinkTakesItsDaysThenOpensTheStorage() {
        PchFixture.playerAway(sector, 10f);
        sector.playerFleet.getCargo().getCredits().set(5000f);
        activate();
        Object[] confirm = shown("showConfirmDialog").get(0);
        assertTrue(((String) confirm[0]).startsWith("Opening the PCH here costs "));
        // Credits stay at 5000 while the dialog is open; the charge comes only from its confirm
        // script, the fourth argument.
        assertEquals(5000f, credits());

        ((Script) confirm[3]).run();
        // At ten light years the link costs 4000: 5000 before, 1000 after, and 3999 is refused in
        // a later test.
        assertEquals(1000f, credits(), 0.01f);
        assertTrue(FOB_BorkenTransformIntel.updateOrCreate().con_hasPch);
        assertFalse(ability.isUsable());
        // The link takes between 2.4 and 2.6 days here: nothing opens after the first 2.4, the
        // storage after 0.2 more.
        PchFixture.playDays(sector, 2.4f);
        assertTrue(shown("showInteractionDialog").isEmpty());
        PchFixture.playDays(sector, 0.2f);
        assertSame(FOB_PchGlobalManager.getInstance().getPchStorageEntity(), shown("showInteractionDialog").get(0)[0]);
        assertTrue(ability.isUsable());
    }

    @Test
    void insideAnAnchorSystemTheLinkIsFreeAndUnconfirmed() {
        PchFixture.playerAtHome(sector);
        activate();
        // At home there is no confirm dialog at all, and the storage has opened once after 0.6
        // days with credits still at zero.
        assertTrue(shown("showConfirmDialog").isEmpty());
        PchFixture.playDays(sector, 0.6f);
        assertEquals(1, shown("showInteractionDialog").size());
        assertEquals(0f, credits());
    }

    @Test
    void refusedWithItsMessageWithoutCreditsOrWithoutThePch() {
        PchFixture.playerAway(sector, 10f);
        sector.playerFleet.getCargo().getCredits().set(3999f);
        activate();
        Object[] refusal = shown("showConfirmDialog").get(0);
        assertEquals("You do not have enough credits to open the PCH here.", refusal[0]);
        // A refusal carries no confirm script, so nothing can be charged from it.
        assertNull(refusal[3]);

        sector.scripts.removeIf(script -> script instanceof FOB_PchGlobalManager);
        // Without the manager script in the sector the ability is not usable, and activating it
        // adds no second dialog.
        assertFalse(ability.isUsable());
        ability.activate();
        assertEquals(1, shown("showConfirmDialog").size());
        TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);
        ability.createTooltip(tooltip, false);
        assertEquals("The PCH is not available yet.", StandIn.calls(tooltip, "addPara").get(1)[0]);
    }

    @Test
    void aBattleOfThePlayerInterruptsTheLink() {
        PchFixture.playerAtHome(sector);
        activate();
        ((BaseCampaignEventListenerAndScript) sector.listeners.get(sector.listeners.size() - 1))
                .reportBattleOccurred(null, StandIn.of(BattleAPI.class));
        PchFixture.playDays(sector, 1f);
        assertTrue(shown("showInteractionDialog").isEmpty());
        // An interrupted link never opens the storage and leaves the ability usable again.
        assertTrue(ability.isUsable());
    }
}
