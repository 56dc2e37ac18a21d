/*
 * Adds visuals and extra damage to each projectile of this weapon through two engine callbacks.
 * When it fires, 1 to 3 chained lightning arcs leave the weapon in the colors shared with
 * FOB_CthughaBreathEffect, and a ripple distortion plays. When it hits, it spawns an explosion,
 * sparks and a ripple, and on a ship's hull it also deals extra energy damage.
 */
package data.scripts.weapons.projs;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ChainedLightningPlugin;
import data.scripts.weapons.FOB_CthughaBreathEffect;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_CthughaBreathProjEffect implements OnFireEffectPlugin,
        OnHitEffectPlugin {

    private static final Color EXPLOSION_COLOR = new Color(255, 100, 0, 255);
    private static final Color PARTICLE_COLOR = new Color(255, 155, 100, 255);
    private static final Vector2f ZERO = new Vector2f();
    /**
     * Share of the projectile's damage dealt again as energy on hull hits; for example, a 400
     * damage shot adds 200.
     */
    private static final float DAMAGE_FACTOR = 0.5f;
    private static final int NUM_PARTICLES = 10;

    @Override
	public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        // Each arc rolls its own thickness, angle within 45 degrees either side of the weapon's
        // aim, and a segment count of 3 to 5.
        int count = MathUtils.getRandomNumberInRange(1, 3);
        for (int i = 0; i < count; i++){
            float thickness = MathUtils.getRandomNumberInRange(5f, 9f);
            float angle = weapon.getCurrAngle() + MathUtils.getRandomNumberInRange(-45f, 45f);
            int times = MathUtils.getRandomNumberInRange(3, 5);
            ChainedLightningPlugin.AddChainedLightning(weapon.getShip(), weapon.getLocation(), angle, 30f, 60f, 10f, 30f, times, new IntervalUtil(0.025f, 0.05f), thickness, FOB_CthughaBreathEffect.FRINGE_COLOR, FOB_CthughaBreathEffect.CORE_COLOR);
        }
        
        // Takes the ship's velocity so the ripple drifts with the firing ship rather than staying
        // where the shot left.
        RippleDistortion ripple = new RippleDistortion(weapon.getLocation(), weapon.getShip().getVelocity());
        ripple.setSize(125f);
        ripple.setIntensity(10f);
        ripple.setFrameRate(240f);
        ripple.fadeInSize(0.5f);
        ripple.fadeOutIntensity(0.5f);
        DistortionShader.addDistortion(ripple);
    }
    
    @Override
    public void onHit(DamagingProjectileAPI projectile,
                      CombatEntityAPI target,
                      Vector2f point,
                      boolean shieldHit,
                      ApplyDamageResultAPI damageResult,
                      CombatEngineAPI engine) {
        
        engine.spawnExplosion(point, ZERO, EXPLOSION_COLOR, 250f, 0.4f);
        engine.addSmoothParticle(point, ZERO, 150f, 1f, 0.4f, EXPLOSION_COLOR);
        
        for (int x = 0; x < NUM_PARTICLES; x++) {
            // Sparks go out in a random direction at a speed of 100 to 400.
            engine.addHitParticle(point, MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(100f, 400f), (float) Math.random() * 360f), 5f, 1f, MathUtils.getRandomNumberInRange(0.3f, 0.5f), PARTICLE_COLOR);
            
            // Points from the target's center toward the hit point, then turns up to 90 degrees
            // either way, so these sparks spray outward from the struck side.
            Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);
            VectorUtils.rotate(dir, (float) Math.random() * 180f - 90f, dir);
            // X and y get separate random factors of 50 to 150, so the direction is also skewed a
            // little.
            Vector2f vec = new Vector2f(dir.x * ((float) Math.random() * 100f + 50f), dir.y * ((float) Math.random() * 100f + 50f));
            engine.addHitParticle(point, vec, (float) Math.random() * 15f + 5f, 1f, 1.4f, PARTICLE_COLOR);
        }
       
        RippleDistortion ripple = new RippleDistortion(point, ZERO);
        float radius = 200f, duration = 0.25f;
        ripple.setSize(radius);
        ripple.setIntensity(10f);
        // 60 divided by 0.25 gives 240 frames per second, which ties the animation speed to the
        // fade duration.
        ripple.setFrameRate(60f / duration);
        ripple.fadeInSize(duration);
        ripple.fadeOutIntensity(duration);
        DistortionShader.addDistortion(ripple);
        
        // Shield hits and non-ship targets get only the visuals. The extra damage is credited to
        // the projectile's source.
        if (!shieldHit && (target instanceof ShipAPI) && projectile != null) {
            engine.applyDamage(target, point, projectile.getDamageAmount() * DAMAGE_FACTOR, DamageType.ENERGY, 0f, false, false, projectile.getSource());
        }
    }
}
