// Stand-in for the game's BattleAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.List;

public interface BattleAPI {
    List<FleetMemberAPI> getSnapshotSideFor(CampaignFleetAPI fleet);
}
