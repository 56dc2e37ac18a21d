// Stand-in for the game's OnFireEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface OnFireEffectPlugin {
    void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine);
}
