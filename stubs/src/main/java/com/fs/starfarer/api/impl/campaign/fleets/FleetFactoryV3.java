// Stand-in for the game's FleetFactoryV3, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;

public class FleetFactoryV3 {
    public static CampaignFleetAPI createFleet(FleetParamsV3 a0) { return null; }
}
