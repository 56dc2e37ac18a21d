/*
 * Moves the player fleet's whole stock of each commodity in COMMODITIES_TO_SAVE into the cargo
 * from FOB_PchGlobalManager.getPchCargo. It then shows what moved and by how much the stored
 * quantity exceeds the maximum.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchUtil;

import java.util.List;
import java.util.Map;

public class PchSaveAllCommons extends BaseCommandPlugin {
    private static final String[] COMMODITIES_TO_SAVE = new String[] {
            Commodities.ORE,
            Commodities.FOOD,
            Commodities.ORGANICS,
            Commodities.VOLATILES,
            Commodities.METALS,
            Commodities.RARE_METALS,
            Commodities.DOMESTIC_GOODS
    };

    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        CargoAPI pchCargo = manager.getPchCargo();
        CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
        // Commodities are gathered into a separate cargo first, so the same amounts are added to
        // PCH, removed from the player and shown in the tooltip.
        CargoAPI toChangeCargo = Global.getFactory().createCargo(false);

        boolean changed = false;
        for (String commodityID : COMMODITIES_TO_SAVE) {
            float quantity = playerCargo.getCommodityQuantity(commodityID);
            // Commodities the player lacks are skipped; if none are held, nothing moves and a
            // nothing-to-transfer line is printed.
            if (quantity > 0f) {
                toChangeCargo.addCommodity(commodityID, quantity);
                changed = true;
            }
        }

        if (changed) {
            // Capacity does not limit the move; the line below only reports any excess.
            pchCargo.addAll(toChangeCargo);
            playerCargo.removeAll(toChangeCargo);
            if (dialog.getTextPanel() != null) {
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("save_commons"));

                TooltipMakerAPI tooltip = dialog.getTextPanel().beginTooltip();
                tooltip.showCargo(toChangeCargo, 10, true, 0f);
                dialog.getTextPanel().addTooltip();

                // Excess is current minus maximum, clamped at zero and truncated: 1250.5 stored
                // against 1000 shows 250, and 800 against 1000 shows 0.
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("current_exceed"), Misc.getNegativeHighlightColor(),
                        (int) Math.max(manager.getCurCargoQuantity() - manager.getMaxCargoQuantity(), 0f) + "");
            }
        } else {
            if (dialog.getTextPanel() != null) {
                dialog.getTextPanel().addPara(PchUtil.p_i18n.get("nothing_to_transfer"), Misc.getNegativeHighlightColor());
            }
        }

        return false;
    }
}
