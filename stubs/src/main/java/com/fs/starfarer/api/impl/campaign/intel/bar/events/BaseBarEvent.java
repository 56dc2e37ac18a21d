// Stand-in for the game's BaseBarEvent, written from this mod's calls: an event offered in a market's bar.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import java.util.Map;

public class BaseBarEvent implements PortsideBarEvent {
    protected InteractionDialogAPI dialog;
    protected boolean done, noContinue;

    public boolean shouldShowAtMarket(MarketAPI market) {
        return true;
    }

    public void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
    }

    public void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        this.dialog = dialog;
        done = false;
        noContinue = false;
    }

    public void optionSelected(String optionText, Object optionData) {
    }
}
