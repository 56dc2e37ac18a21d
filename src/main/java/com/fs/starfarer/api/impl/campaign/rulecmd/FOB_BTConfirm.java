/*
 * Finishes a confirmed transform in dialog. It can swap the player's portrait for a random one
 * from the "fob" faction, then calls BorkenTransformer.setPlayerBorken and grants 2 skill points
 * and 4 story points, with text shown in the dialog panel. Last, it refreshes the intel screen if
 * one is stored in player memory.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.intel.FOB_BorkenTransformIntel;
import data.scripts.utils.fobs.BorkenTransformer;
import data.scripts.utils.fobs.Constants;

import java.util.List;
import java.util.Map;

/**
 * 确认转化之后：可选地更换为FOB头像，发放技能点与故事点，并刷新intel界面
 */
public class FOB_BTConfirm extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        boolean dropFace;
        // With no parameter the portrait is replaced; a first token resolving to false keeps the
        // current portrait.
        if (params.isEmpty()) {
            dropFace = true;
        } else {
            dropFace = params.get(0).getBoolean(memoryMap);
        }

        PersonAPI playerPerson = Global.getSector().getPlayerPerson();

        if (dropFace) {
            FactionAPI fob = Global.getSector().getFaction("fob");
            WeightedRandomPicker<String> portraits = fob.getPortraits(FullName.Gender.ANY);
            String portraitSprite = portraits.pick();
            playerPerson.setPortraitSprite(portraitSprite);
            // Both the person and the character data get the same sprite, so they match.
            Global.getSector().getCharacterData().setPortraitName(portraitSprite);
        }

        BorkenTransformer.setPlayerBorken();

        playerPerson.getStats().addPoints(2);
        dialog.getTextPanel().addPara(Constants.intel_i18n.get("bt_gainSP"), Misc.getHighlightColor(), "2");
        playerPerson.getStats().addStoryPoints(4, dialog.getTextPanel(), true);

        // When player memory holds an intel UI under $intelUI, the first FOB_BorkenTransformIntel
        // entry is redrawn, or the whole UI is rebuilt if no such intel exists; with no UI stored
        // nothing is refreshed.
        IntelUIAPI intelUI = (IntelUIAPI) memoryMap.get(MemKeys.PLAYER).get("$intelUI");
        if (intelUI != null) {
            IntelInfoPlugin intel = Global.getSector().getIntelManager().getFirstIntel(FOB_BorkenTransformIntel.class);
            if (intel != null) {
                intelUI.updateUIForItem(intel);
            } else {
                intelUI.recreateIntelUI();
            }
        }
        return false;
    }
}
