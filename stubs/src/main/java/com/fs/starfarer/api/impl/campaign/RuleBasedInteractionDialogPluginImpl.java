// Stand-in for the game's RuleBasedInteractionDialogPluginImpl, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Map;

public class RuleBasedInteractionDialogPluginImpl implements InteractionDialogPlugin {
    public RuleBasedInteractionDialogPluginImpl(String a0) {}
    public Map<String,MemoryAPI> getMemoryMap() { return null; }
}
