/*
 * Moves every player cargo stack whose type and data match an entry of the PCH filter into the PCH
 * cargo, then reports the result the same way as the common-goods command.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchUtil;
import data.scripts.campaign.submarkets.FOB_PchFilter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 将玩家货舱中所有符合FOB_PchFilter过滤条件的物品存入PCH
 */
public class PchSaveAllFiltered extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        FOB_PchFilter filterPlugin = manager.getFilterPlugin();
        // With no filter plugin nothing moves and no text is shown.
        if (filterPlugin == null) return false;

        boolean changed = false;
        CargoAPI moveCargo = Global.getFactory().createCargo(false);
        CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
        List<CargoStackAPI> playerStacks = playerCargo.getStacksCopy();
        List<CargoStackAPI> filteredStacks = filterPlugin.getFilteredCommodities();
        for (CargoStackAPI playerStack : playerStacks) {
            for (CargoStackAPI filteredStack : filteredStacks) {
                // A stack matches when both type and data agree, with Objects.equals treating two
                // null data values as equal; the whole stack quantity is taken.
                if (playerStack.getType() == filteredStack.getType()
                        && Objects.equals(playerStack.getData(), filteredStack.getData())) {
                    moveCargo.addFromStack(playerStack);
                    changed = true;
                }
            }
        }

        CargoAPI pchCargo = manager.getPchCargo();
        if (changed) {
            // Removal uses the gathered cargo, so exactly the matched quantities leave the player
            // and are added to PCH; capacity does not limit the move.
            playerCargo.removeAll(moveCargo);
            pchCargo.addAll(moveCargo);

            if (dialog.getTextPanel() != null) {
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("save_commons"));

                TooltipMakerAPI tooltip = dialog.getTextPanel().beginTooltip();
                tooltip.showCargo(moveCargo, 10, true, 0f);
                dialog.getTextPanel().addTooltip();

                // Same clamped excess as the common-goods command: 1100 stored with a maximum of
                // 1000 prints 100.
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("current_exceed"), Misc.getNegativeHighlightColor(),
                        (int) Math.max(manager.getCurCargoQuantity() - manager.getMaxCargoQuantity(), 0f) + "");
            }
        } else {
            // Reached when no stack matched, including when the filter list is empty.
            if (dialog.getTextPanel() != null) {
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("nothing_to_transfer"), Misc.getNegativeHighlightColor());
            }
        }

        return false;
    }
}
