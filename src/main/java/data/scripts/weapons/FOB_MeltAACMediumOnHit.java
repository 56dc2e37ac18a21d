/*
 * On impact, sprays a few green particles from the hit point along the projectile's travel
 * direction. Their speed and size scale with the projectile's speed.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_MeltAACMediumOnHit implements OnHitEffectPlugin {

    private static final Color PARTICLE_COLOR = new Color(150, 255, 120, 255);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        // A random float from 2 to 4 used as the loop bound. A value of 2.5, for example, yields 3
        // particles.
        float counter = MathUtils.getRandomNumberInRange(2,4);
        float angle = MathUtils.clampAngle(VectorUtils.getFacing(projectile.getVelocity()));
        for (int i = 0; i < counter; i++) {
            float projSpeed = projectile.getVelocity().length();
            // Each particle moves at 20% to 50% of the projectile's speed and within ±10 degrees
            // of its heading.
            float speed = projSpeed * MathUtils.getRandomNumberInRange(0.2f, 0.5f);
            float duration = MathUtils.getRandomNumberInRange(0.2f, 0.5f);
            // Size grows with the square root of speed. A speed of 900 gives a root of 30, so
            // sizes fall between 6 and 12.
            float size = (float) (Math.sqrt(projSpeed) * MathUtils.getRandomNumberInRange(0.2f, 0.4f));
            float differAngle = angle + MathUtils.getRandomNumberInRange(-10f, 10f);
            Vector2f vel = MathUtils.getPointOnCircumference(null, speed, differAngle);
            engine.addSmoothParticle(point, vel, size, 1f, duration, PARTICLE_COLOR);
        }
    }
}
