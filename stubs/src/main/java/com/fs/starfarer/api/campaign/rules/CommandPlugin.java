// Stand-in for the game's CommandPlugin, written from this mod's calls: a rule command, executed with its parameters.
package com.fs.starfarer.api.campaign.rules;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.util.Misc;
import java.util.List;
import java.util.Map;

public interface CommandPlugin {
    boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap);
}
