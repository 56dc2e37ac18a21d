// Stand-in for the game's DynamicStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface DynamicStatsAPI {
    StatBonus getMod(String id);
    MutableStat getStat(String id);
    float getValue(String id);
}
