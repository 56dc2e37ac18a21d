/*
 * Checks the FOB_BTConfirm rule command on a new Sector for each test. With no parameters it turns
 * the player borken, switches the portrait to one from the fob faction, grants points, prints a
 * message and refreshes the intel UI found in player memory. With a "false" token it still
 * transforms the player but keeps the old portrait. setUp gives the player a known portrait so the
 * second test can show it is unchanged.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import data.scripts.utils.fobs.Constants;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.util.Misc;
import data.scripts.campaign.intel.FOB_BorkenTransformIntel;
import data.scripts.utils.fobs.BorkenTransformer;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Faction;
import standin.Sector;
import standin.StandIn;

class FOB_BTConfirmTest {
    private Sector sector;
    private InteractionDialogAPI dialog;

    @BeforeEach
    void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        sector.getPlayerPerson().setPortraitSprite("graphics/portraits/player.png");
        dialog = StandIn.of(InteractionDialogAPI.class);
    }

    @Test
    void theTransformationIsApplied() {
        // Opened from the intel screen, which leaves its UI in the player's memory.
        FOB_BorkenTransformIntel intel = FOB_BorkenTransformIntel.updateOrCreate();
        IntelUIAPI ui = StandIn.of(IntelUIAPI.class);
        RuleBasedInteractionDialogPluginImpl plugin = new RuleBasedInteractionDialogPluginImpl("BorkenTransformStart");
        // The UI goes into the player memory with expiry 0, which is where the command looks for
        // it when it calls updateUIForItem.
        plugin.getMemoryMap().get("player").set("$intelUI", ui, 0f);

        // The command returns false, and every effect is checked afterwards from the sector state
        // and the recorded calls.
        assertFalse(new FOB_BTConfirm().execute("rule", dialog, List.of(), plugin.getMemoryMap()));

        String portrait = sector.getPlayerPerson().getPortraitSprite();
        assertTrue(((Faction) sector.getFaction("fob")).portraits.contains(portrait));
        assertEquals(portrait, StandIn.get(sector.getCharacterData(), "portraitName"));
        assertTrue(BorkenTransformer.isPlayerBorken());
        MutableCharacterStatsAPI stats = sector.getPlayerPerson().getStats();
        // The first addPoints call adds 2 and the first addStoryPoints call adds 4. The message
        // repeats the 2 as its highlight array, the third argument of addPara.
        assertEquals(2, StandIn.calls(stats, "addPoints").get(0)[0]);
        assertEquals(4, StandIn.calls(stats, "addStoryPoints").get(0)[0]);
        Object[] text = StandIn.calls(dialog.getTextPanel(), "addPara").get(0);
        assertEquals(Constants.intel_i18n.get("bt_gainSP"), text[0]);
        assertArrayEquals(new String[]{"2"}, (String[]) text[2]);
        assertSame(intel, StandIn.calls(ui, "updateUIForItem").get(0)[0]);
    }

    @Test
    void keepingTheFaceLeavesThePortrait() {
        RuleBasedInteractionDialogPluginImpl plugin = new RuleBasedInteractionDialogPluginImpl("BorkenTransformStart");
        // A first token of "false" keeps the face, so the portrait set in setUp survives while the
        // transform still happens.
        new FOB_BTConfirm().execute("rule", dialog, List.of(new Misc.Token("false")), plugin.getMemoryMap());
        assertEquals("graphics/portraits/player.png", sector.getPlayerPerson().getPortraitSprite());
        assertTrue(BorkenTransformer.isPlayerBorken());
    }
}
