// Stand-in for the game's FleetDataAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.List;

public interface FleetDataAPI {
    CampaignFleetAPI getFleet();
    List<FleetMemberAPI> getMembersListCopy();
    float getMinCrew();
    List<OfficerDataAPI> getOfficersCopy();
}
