// Stand-in for the game's FleetFactoryV3, written from this mod's calls: a new fleet of the source market's faction,
// alive and of the fleet points asked for (a fleet stand-in; its ships are not made).
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import standin.StandIn;

public class FleetFactoryV3 {
    public static CampaignFleetAPI createFleet(FleetParamsV3 params) {
        return StandIn.of(CampaignFleetAPI.class, "faction", params.source.getFactionId(), "fleetType", params.fleetType,
                "fleetPoints", params.combatPts + params.freighterPts + params.tankerPts + params.transportPts
                        + params.linerPts + params.utilityPts, "alive", true);
    }
}
