// Stand-in for the game's PortsideBarEvent, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.intel.bar;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Map;

public interface PortsideBarEvent {
    boolean shouldShowAtMarket(MarketAPI market);

    void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap);

    void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap);

    void optionSelected(String optionText, Object optionData);
}
