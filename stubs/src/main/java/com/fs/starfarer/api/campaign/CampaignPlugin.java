// Stand-in for the game's CampaignPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface CampaignPlugin {
    /**
     * Only two of the game's ordered priorities.
     */
    public static enum PickPriority {
        MOD_SET, MOD_SPECIFIC;
    }
}
