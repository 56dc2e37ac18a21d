// Stand-in for the game's CombatEngineLayers, written from this mod's calls.
package com.fs.starfarer.api.combat;

public enum CombatEngineLayers {
    ABOVE_PARTICLES_LOWER, ABOVE_PLANETS, ABOVE_SHIPS_LAYER;
}
