// Stand-in for the game's BeamEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface BeamEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, BeamAPI beam);
}
