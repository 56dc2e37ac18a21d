// Stand-in for the game's CampaignFleetAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;
import org.lwjgl.util.vector.Vector2f;

public interface CampaignFleetAPI extends SectorEntityToken {
    void addAssignment(FleetAssignment a0, SectorEntityToken a1, float a2, String a3);
    void addAssignment(FleetAssignment a0, SectorEntityToken a1, float a2, String a3, Script a4);
    CargoAPI getCargo();
    MutableCharacterStatsAPI getCommanderStats();
    FleetDataAPI getFleetData();
    Vector2f getLocationInHyperspace();
    StarSystemAPI getStarSystem();
    MutableFleetStatsAPI getStats();
    boolean isPlayerFleet();
    void setNoFactionInName(boolean a0);
    void setTransponderOn(boolean a0);
    void setVelocity(float a0, float a1);
}
