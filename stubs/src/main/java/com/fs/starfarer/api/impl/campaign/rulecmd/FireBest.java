// Stand-in for the game's FireBest rule command: the rules table is the game's, so this records each trigger fired.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FireBest {
    public static final List<String> FIRED = new ArrayList<>();

    public static boolean fire(String ruleId, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        FIRED.add(trigger);
        // Always true here; the game's returns whether a matching rule fired.
        return true;
    }
}
