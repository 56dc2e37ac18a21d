// Stand-in for the game's OnHitEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import org.lwjgl.util.vector.Vector2f;

public interface OnHitEffectPlugin {
    void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine);
}
