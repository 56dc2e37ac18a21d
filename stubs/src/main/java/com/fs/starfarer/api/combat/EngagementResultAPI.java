// Stand-in for the game's EngagementResultAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.CombatDamageData;
import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;

public interface EngagementResultAPI {
    CombatDamageData getLastCombatDamageData();
    EngagementResultForFleetAPI getLoserResult();
    EngagementResultForFleetAPI getWinnerResult();
}
