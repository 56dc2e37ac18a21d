// Stand-in for the game's EveryFrameWeaponEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface EveryFrameWeaponEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon);
}
