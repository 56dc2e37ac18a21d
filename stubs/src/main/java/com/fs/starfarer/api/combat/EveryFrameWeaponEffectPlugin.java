// Stand-in for the game's EveryFrameWeaponEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface EveryFrameWeaponEffectPlugin {
    void advance(float a0, CombatEngineAPI a1, WeaponAPI a2);
}
