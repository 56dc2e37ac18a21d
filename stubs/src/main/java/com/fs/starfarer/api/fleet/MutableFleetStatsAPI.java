// Stand-in for the game's MutableFleetStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.DynamicStatsAPI;

public interface MutableFleetStatsAPI {
    DynamicStatsAPI getDynamic();
}
