package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.PeacefulEvolutionMissionIntel;

import java.util.List;
import java.util.Map;

/**
 * Turns in the accepted peaceful evolution mission whose destination is the dialog's market:
 * "hasEnough" answers whether the player carries enough evolvers, "complete" completes it.
 * Without such a mission it answers false.
 */
public class FOB_PeacefulEvolutionTurnIn extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        MarketAPI market = dialog.getInteractionTarget().getMarket();
        for (IntelInfoPlugin intel : Global.getSector().getIntelManager().getIntel(PeacefulEvolutionMissionIntel.class)) {
            PeacefulEvolutionMissionIntel mission = (PeacefulEvolutionMissionIntel) intel;
            // Only an accepted mission whose destination is this very market object counts; the
            // first such mission decides and any later ones are not looked at.
            if (!mission.isAccepted() || mission.getDestination() != market) continue;
            // Any first parameter other than "hasEnough" completes the mission.
            if (params.get(0).getString(memoryMap).equals("hasEnough")) return mission.hasEnough();
            mission.performCompletion(dialog);
            return true;
        }
        // Reached when no accepted mission targets this market, for either parameter.
        return false;
    }
}
