// Stand-in for the game's DynamicStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface DynamicStatsAPI {
    StatBonus getMod(String a0);
    MutableStat getStat(String a0);
    float getValue(String a0);
}
