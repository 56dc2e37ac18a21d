// Stand-in for the game's RuleBasedInteractionDialogPluginImpl, written from this mod's calls: a rules dialog opened at
// its initial trigger, with the memory map its rule commands get (its own local memory, the sector's global memory and
// the player's character memory).
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import java.util.HashMap;
import java.util.Map;
import standin.Memory;

public class RuleBasedInteractionDialogPluginImpl implements InteractionDialogPlugin {
    public final String initialTrigger;
    private final Map<String, MemoryAPI> memoryMap = new HashMap<>();

    public RuleBasedInteractionDialogPluginImpl(String initialTrigger) {
        this.initialTrigger = initialTrigger;
        memoryMap.put(MemKeys.LOCAL, new Memory());
        memoryMap.put(MemKeys.GLOBAL, Global.getSector().getMemoryWithoutUpdate());
        memoryMap.put(MemKeys.PLAYER, Global.getSector().getCharacterData().getMemoryWithoutUpdate());
    }

    public Map<String, MemoryAPI> getMemoryMap() {
        return memoryMap;
    }
}
