// Stand-in for the game's FleetParamsV3, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public class FleetParamsV3 {
    public FleetParamsV3(MarketAPI a0, String a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8) {}
}
