/*
 * Handles one step of the supply agreement dialog, named by $option in local memory. Edit options
 * change pending $asa.* values and set $asa.isChanged. modify charges credits and signs the
 * FOB_AutoSupplyAgreement under $pch.asa with the pending values, and cancelAsa cancels it. Every
 * call ends in update, which reloads pending values from the agreement while nothing is pending
 * and recomputes the display keys.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.FOB_AutoSupplyAgreement;
import data.scripts.campaign.intel.FOB_PCHIntel;

import java.util.List;
import java.util.Map;

/**
 * 设置或修改ASA的数据
 */
public class PchAsaSetMemoryData extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        // Expects $pch.asa, $option and the index keys in local memory; the index keys are the
        // ones update writes.
        MemoryAPI local = memoryMap.get(MemKeys.LOCAL);
        FOB_AutoSupplyAgreement asa = (FOB_AutoSupplyAgreement) local.get("$pch.asa");
        boolean isChanged = false;
        // 根据选项修改对应的数据
        if (local.get("$option").equals("modifyInterval")) {
            int curIndex = (int) local.get("$asa.intervalIndex");
            // The next*Index helpers give the following choice; the new value stays pending until
            // modify.
            local.set("$asa.intervalIndex", FOB_AutoSupplyAgreement.nextActiveIntervalIndex(curIndex));
            isChanged = true;
        }
        if (local.get("$option").equals("modifySupply")) {
            int curIndex = (int) local.get("$asa.supplyIndex");
            local.set("$asa.supplyIndex", FOB_AutoSupplyAgreement.nextSupplyIndex(curIndex));
            isChanged = true;
        }
        if (local.get("$option").equals("modifyFuel")) {
            int curIndex = (int) local.get("$asa.fuelIndex");
            local.set("$asa.fuelIndex", FOB_AutoSupplyAgreement.nextFuelIndex(curIndex));
            isChanged = true;
        }
        if (local.get("$option").equals("modifyPrompt")) {
            // Each toggle flips the pending value: a pending false becomes true, and a second
            // press turns it back.
            local.set("$asa.toShowPrompt",  !local.getBoolean("$asa.toShowPrompt"));
            isChanged = true;
        }
        if (local.get("$option").equals("advancedSet")) {
            local.set("$asa.isAdvanced",  !local.getBoolean("$asa.isAdvanced"));
            isChanged = true;
        }

        // modify matches none of the edit options, so isChanged stays false and the pending flag
        // is cleared at the end of this branch.
        if (local.get("$option").equals("modify")) {
            FOB_PCHIntel intel = (FOB_PCHIntel) local.get("$pch.intel");
            intel.sendUpdate(asa, dialog.getTextPanel());

            // A first signing charges the sign fee and always signs without the advanced option,
            // whatever is pending.
            if (!asa.isSigned()) {
                Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(asa.getSignCharge());
                AddRemoveCommodity.addCreditsLossText((int) asa.getSignCharge(), dialog.getTextPanel());

                asa.signAgreement(
                        (int) local.get("$asa.intervalIndex"),
                        (int) local.get("$asa.supplyIndex"),
                        (int) local.get("$asa.fuelIndex"),
                        local.getBoolean("$asa.toShowPrompt"),
                        false
                );
            } else {
                boolean isAdvance = local.getBoolean("$asa.isAdvanced");
                // On a signed agreement the advance fee is charged only when advanced goes from
                // off to on; turning it off or keeping it costs nothing.
                if (!asa.isAdvanced() && isAdvance) {
                    Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(asa.getAdvanceCharge());
                    AddRemoveCommodity.addCreditsLossText((int) asa.getAdvanceCharge(), dialog.getTextPanel());
                }
                asa.signAgreement(
                        (int) local.get("$asa.intervalIndex"),
                        (int) local.get("$asa.supplyIndex"),
                        (int) local.get("$asa.fuelIndex"),
                        local.getBoolean("$asa.toShowPrompt"),
                        isAdvance
                );
            }

            // Clearing the flag lets update reload the pending keys from the newly signed
            // agreement.
            local.set("$asa.isChanged", false);
        }

        if (local.get("$option").equals("cancelAsa")) {
            asa.cancelAgreement();
        }


        // Only the edit options reach here with true.
        if (isChanged) {
            local.set("$asa.isChanged", true);
        }

        update(asa, local);

        return false;
    }

    /**
     * Writes agreement state and display strings to local memory, from the agreement and the
     * pending keys.
     */
    public static void update(FOB_AutoSupplyAgreement asa, MemoryAPI local) {
        local.set("$asa.isSigned",  asa.isSigned());
        // 是否可改变
        float playerCredits = Global.getSector().getPlayerFleet().getCargo().getCredits().get();
        if (!asa.isSigned()) {
            // Signing needs strictly more credits than the charge: with a charge of 10000, exactly
            // 10000 credits gives false.
            local.set("$asa.canSign", playerCredits > asa.getSignCharge());
            local.set("$asa.neededCredits", Misc.getDGSCredits(asa.getSignCharge()));
        } else {
            local.set("$asa.canAdvance", asa.canChangeAdvance(playerCredits));
        }

        // 主数据
        if (!local.getBoolean("$asa.isChanged")) {
            // 先设置为false
            local.set("$asa.isChanged",  false);
            // 再set下其他index，如果从没有改变过就设置的和asa相同
            // 防止改变没有保存的情况出现
            local.set("$asa.intervalIndex",  asa.getActiveIntervalIndex());
            local.set("$asa.supplyIndex",  asa.getSupplyDaysMultiplierIndex());
            local.set("$asa.fuelIndex",  asa.getFuelCapacityMultiplierIndex());
            local.set("$asa.toShowPrompt", asa.isShowPrompt());
            local.set("$asa.isAdvanced", asa.isAdvanced());
        }

        // 元参数
        // 间隔
        local.set("$asa.shownInterval", (int) asa.getActiveInterval((int) local.get("$asa.intervalIndex")));
        // 补给
        int supplyIndex = (int) local.get("$asa.supplyIndex");
        local.set("$asa.shownSupplyMultiplier",  (int) asa.getSupplyCalMultiplier(supplyIndex));
        local.set("$asa.targetSupply",  (int) asa.getTargetSupply(supplyIndex));
        // 燃料
        int fuelIndex = (int) local.get("$asa.fuelIndex");
        // The fuel factor shows as a truncated percentage: 1.25 gives 125%, 0.333 gives 33%.
        local.set("$asa.shownFuelMultiplier",  (int) (asa.getFuelCalFactor(fuelIndex) * 100) + "%");
        local.set("$asa.targetFuel",  (int) asa.getTargetFuel(fuelIndex));
        // 是否提示
        local.set("$asa.shownPrompt",  local.getBoolean("$asa.toShowPrompt") ? FOB_PCHIntel.i18n.get("open") : FOB_PCHIntel.i18n.get("close"));
        // 是否加急
        local.set("$asa.shownAdvanced",  local.getBoolean("$asa.isAdvanced") ? FOB_PCHIntel.i18n.get("open") : FOB_PCHIntel.i18n.get("close"));
    }
}
