// Stand-in for the game's OnHitEffectPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import org.lwjgl.util.vector.Vector2f;

public interface OnHitEffectPlugin {
    void onHit(DamagingProjectileAPI a0, CombatEntityAPI a1, Vector2f a2, boolean a3, ApplyDamageResultAPI a4, CombatEngineAPI a5);
}
