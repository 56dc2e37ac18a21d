// Stand-in for the game's CampaignFleetAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;
import org.lwjgl.util.vector.Vector2f;

public interface CampaignFleetAPI extends SectorEntityToken {
    void addAssignment(FleetAssignment assignment, SectorEntityToken target, float days, String actionText);
    void addAssignment(FleetAssignment assignment, SectorEntityToken target, float days, String actionText, Script onCompletion);
    CargoAPI getCargo();
    MutableCharacterStatsAPI getCommanderStats();
    FleetDataAPI getFleetData();
    Vector2f getLocationInHyperspace();
    StarSystemAPI getStarSystem();
    MutableFleetStatsAPI getStats();
    boolean isPlayerFleet();
    void setNoFactionInName(boolean noFactionInName);
    void setTransponderOn(boolean transponderOn);
    void setVelocity(float x, float y);
}
