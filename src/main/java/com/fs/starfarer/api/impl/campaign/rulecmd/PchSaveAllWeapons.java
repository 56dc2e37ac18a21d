/*
 * Moves every weapon stack from the player fleet's cargo into the cargo held by the global
 * manager, summing the units moved along the way. If a text panel exists, it then reports either
 * that total and how far the stored quantity now exceeds the manager's maximum, or that there was
 * nothing to move.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchUtil;

import java.util.List;
import java.util.Map;

/**
 * Transfers all weapons from the player fleet's cargo to PchGlobalManager's Cargo storage.
 */
public class PchSaveAllWeapons extends BaseCommandPlugin {
	@Override
	public boolean execute(String ruleId, InteractionDialogAPI dialog,
						   List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
		FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
		CargoAPI pch=manager.getPchCargo();
		CargoAPI playerCargo= Global.getSector().getPlayerFleet().getCargo();
		List<CargoAPI.CargoItemQuantity<String>> weapons=playerCargo.getWeapons();
		int transferAmount=0;
		for(CargoAPI.CargoItemQuantity<String> weaponCount:weapons){
			playerCargo.removeWeapons(weaponCount.getItem(),weaponCount.getCount());
			pch.addWeapons(weaponCount.getItem(),weaponCount.getCount());
			// Counts units, not stacks: stacks of 3 and 2 give a total of 5.
			transferAmount+=weaponCount.getCount();
		}
		if (dialog.getTextPanel() != null) {
			if(transferAmount>0) {
				dialog.getTextPanel().addPara(PchUtil.p_i18n.get("save_weapons"), Misc.getHighlightColor(), transferAmount+"" );
				// The excess is clamped at zero, so a current quantity of 120 against a maximum of
				// 100 shows 20, and any quantity under the maximum shows 0.
				dialog.getTextPanel().addPara(PchUtil.p_i18n.get("current_exceed"), Misc.getNegativeHighlightColor(), (int)Math.max(manager.getCurCargoQuantity()-manager.getMaxCargoQuantity(),0f)+"" );
			}else{
				dialog.getTextPanel().addPara(PchUtil.p_i18n.get("nothing_to_transfer"), Misc.getNegativeHighlightColor() );
			}
		}
        // Returns false on every path, including after a transfer.
        return false;
    }
}
