// Stand-in for the game's BarEventManager, written from this mod's calls: remembers the bar events the player took part in.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import java.util.ArrayList;
import java.util.List;

public class BarEventManager {
    public final List<PortsideBarEvent> interactedWith = new ArrayList<>();

    public static BarEventManager getInstance() {
        return (BarEventManager) Global.getSector().getPersistentData().computeIfAbsent("BarEventManager",
                k -> new BarEventManager());
    }

    public void notifyWasInteractedWith(PortsideBarEvent event) {
        interactedWith.add(event);
    }
}
