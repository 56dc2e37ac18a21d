// Stand-in for the game's FleetParamsV3, written from this mod's calls: what a new fleet is made of, in fleet points.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public class FleetParamsV3 {
    public MarketAPI source;
    public String fleetType;
    public float combatPts, freighterPts, tankerPts, transportPts, linerPts, utilityPts, qualityMod;

    public FleetParamsV3(MarketAPI source, String fleetType, float combatPts, float freighterPts, float tankerPts,
                         float transportPts, float linerPts, float utilityPts, float qualityMod) {
        this.source = source;
        this.fleetType = fleetType;
        this.combatPts = combatPts;
        this.freighterPts = freighterPts;
        this.tankerPts = tankerPts;
        this.transportPts = transportPts;
        this.linerPts = linerPts;
        this.utilityPts = utilityPts;
        this.qualityMod = qualityMod;
    }
}
