// Stand-in for the game's FleetMemberAPI, written from this mod's calls.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.campaign.BuffManagerAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;

public interface FleetMemberAPI {
    BuffManagerAPI getBuffManager();
    PersonAPI getCaptain();
    CrewCompositionAPI getCrewComposition();
    FleetDataAPI getFleetData();
    String getHullId();
    ShipHullSpecAPI getHullSpec();
    int getOwner();
    String getShipName();
    MutableShipStatsAPI getStats();
    ShipVariantAPI getVariant();
    void updateStats();
}
