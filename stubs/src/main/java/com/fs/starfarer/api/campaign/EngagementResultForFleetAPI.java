// Stand-in for the game's EngagementResultForFleetAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.List;

public interface EngagementResultForFleetAPI {
    List<FleetMemberAPI> getDeployed();
    boolean isPlayer();
}
