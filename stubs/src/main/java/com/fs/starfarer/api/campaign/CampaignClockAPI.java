// Stand-in for the game's CampaignClockAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface CampaignClockAPI {
    float convertToDays(float seconds);
    int getDay();
    int getMonth();
}
