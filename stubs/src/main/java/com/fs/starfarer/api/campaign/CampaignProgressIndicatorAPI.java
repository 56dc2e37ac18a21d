// Stand-in for the game's CampaignProgressIndicatorAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface CampaignProgressIndicatorAPI extends SectorEntityToken {
    void finish();
    void interrupt();
}
