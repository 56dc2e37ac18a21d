// Stand-in for the game's PortsideBarEventCreator, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.intel.bar;

public interface PortsideBarEventCreator {
    PortsideBarEvent createBarEvent();
    float getBarEventAcceptedTimeoutDuration();
    float getBarEventFrequencyWeight();
    boolean isPriority();
}
