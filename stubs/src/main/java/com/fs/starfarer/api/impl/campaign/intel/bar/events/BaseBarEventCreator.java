// Stand-in for the game's BaseBarEventCreator, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEventCreator;

public abstract class BaseBarEventCreator implements PortsideBarEventCreator {
    public float getBarEventFrequencyWeight() {
        return 10f;
    }

    public float getBarEventAcceptedTimeoutDuration() {
        return 30f;
    }

    public boolean isPriority() {
        return false;
    }
}
