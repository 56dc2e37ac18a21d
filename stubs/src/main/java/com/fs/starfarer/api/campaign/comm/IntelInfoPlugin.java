// Stand-in for the game's IntelInfoPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign.comm;

public interface IntelInfoPlugin {
    public static enum IntelSortTier {
        TIER_0, TIER_1, TIER_2;
    }

    public static enum ListInfoMode {
        IN_DESC, INTEL, MESSAGE;
    }
}
