// Stand-in for the game's CommMessageAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.comm;

public interface CommMessageAPI {
    public static enum MessageClickAction {
        INTEL_TAB;
    }
}
