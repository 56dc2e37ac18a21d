/*
 * Redraws the intel entry stored under $pch.intel in the intel UI stored under $pch.intelUI, then
 * removes both keys from local memory.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

/**
 * 远程刷新PCH的intel界面，并清除暂存的intel与界面
 */
public class PchRemoteUpdate extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        MemoryAPI local = memoryMap.get(MemKeys.LOCAL);
        // If either key is missing nothing is redrawn; because both are removed after use, a
        // second call does nothing until they are stored again.
        if (!local.contains("$pch.intelUI") || !local.contains("$pch.intel")) {
            return false;
        }
        IntelInfoPlugin intel = (IntelInfoPlugin) local.get("$pch.intel");
        IntelUIAPI ui = (IntelUIAPI) local.get("$pch.intelUI");

        ui.updateUIForItem(intel);

        local.unset("$pch.intel");
        local.unset("$pch.intelUI");
        return false;
    }
}
