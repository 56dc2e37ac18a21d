// Stand-in for the game's CommoditySpecAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.econ;

public interface CommoditySpecAPI {
    float getBasePrice();
    String getName();
}
