/*
 * Drives the visual phases of a charging weapon from the change in its charge level between
 * frames. While charge rises below 0.8, it spawns inward-flowing aiming trails and occasional
 * zero-damage arcs, and marks the weapon as charging. The first small drop after that fires one
 * ripple distortion at the muzzle and clears the mark. Any drop while charge stays above 0.5 sheds
 * particles at a side angle. lastChargeLevel is written at the end of every unpaused frame, and
 * each test relies on it.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.plugins.FOB_AimingTrailPlugin;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.entities.AnchoredEntity;
import org.lwjgl.util.vector.Vector2f;

public class FOB_TouchOfNiggurathEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private static final Color TRAIL_COLOR = new Color(100, 250, 255, 200);
    private float lastChargeLevel;
    /**
     * Set by the charge-up branch and cleared after the ripple, so one ripple fires per charge
     * cycle.
     */
    private boolean isFiring = false;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }
        float chargeLevel = weapon.getChargeLevel();

        if (weapon.isFiring() && chargeLevel > lastChargeLevel && chargeLevel < 0.8f) {
            Vector2f loc = weapon.getLocation();
            // The outer radius grows with charge; at charge 0.5 the trail starts 35 to 60 units
            // out, and it ends within 5 to 15 units of the weapon.
            float outRange = MathUtils.getRandomNumberInRange(50f, 100f) * chargeLevel + 10f;
            float inRange = MathUtils.getRandomNumberInRange(5f, 15f);
            float angle = MathUtils.getRandomNumberInRange(0f, 360f);

            Vector2f startPoint = MathUtils.getRandomPointInCircle(loc, outRange);
            Vector2f endPoint = MathUtils.getRandomPointInCircle(loc, inRange);

            FOB_AimingTrailPlugin.AddAimingTrail(new FOB_AimingTrailPlugin.AimingTrail(
                    weapon.getShip(),
                    startPoint,
                    endPoint,
                    200f,
                    1080f,
                    angle,
                    Global.getSettings().getSprite("trails_fob","trail_smooth"),
                    0.0f,
                    0.2f + 0.4f * chargeLevel,
                    0.4f,
                    10f,
                    4f,
                    TRAIL_COLOR,
                    TRAIL_COLOR
            ));
            isFiring = true;

            // Arc chance is half the charge, for example 0.3 at charge 0.6. The arc is 5 to 10
            // units long, anchored to the ship so it moves with it, and deals no damage.
            if (Math.random() < 0.5f * chargeLevel) {
                float offsetValue = 5.0f + (chargeLevel * 5.0f);
                Vector2f flarePoint = new Vector2f(0, -offsetValue * 0.5f);
                Vector2f offset = new Vector2f(0, offsetValue * 0.5f);
                Vector2f.add(flarePoint, weapon.getLocation(), flarePoint);
                Vector2f.add(offset, weapon.getLocation(), offset);
                engine.spawnEmpArc(weapon.getShip(),
                        flarePoint, new AnchoredEntity(weapon.getShip(), weapon.getLocation()), new AnchoredEntity(weapon.getShip(), offset),
                        DamageType.FRAGMENTATION, 0.0f, 0.0f, 100f, null, (150f + (200f * chargeLevel)),
                        new Color(100, 205, 255, 50),
                        new Color(200, 200, 200, 200));
            }
        }
        // A drop smaller than 0.1 in one frame, after charge-up was seen, marks the start of the
        // discharge. That is when the ripple fires.
        if (weapon.isFiring() && isFiring && (chargeLevel < lastChargeLevel) && ((lastChargeLevel - chargeLevel) < 0.1f)) {
            lastChargeLevel = chargeLevel;
            Vector2f distortionLoc;
            // The ripple sits at the first fire offset for the slot type, rotated to the current
            // facing.
            if (weapon.getSlot().isHardpoint()) {
                distortionLoc = new Vector2f(weapon.getSpec().getHardpointFireOffsets().get(0));
                distortionLoc = VectorUtils.rotate(distortionLoc, weapon.getCurrAngle());
                Vector2f.add(distortionLoc, weapon.getLocation(), distortionLoc);
            } else {
                distortionLoc = new Vector2f(weapon.getSpec().getTurretFireOffsets().get(0));
                distortionLoc = VectorUtils.rotate(distortionLoc, weapon.getCurrAngle());
                Vector2f.add(distortionLoc, weapon.getLocation(), distortionLoc);
            }
            RippleDistortion ripple = new RippleDistortion(distortionLoc, weapon.getShip().getVelocity());
            ripple.setSize(120f);
            ripple.setIntensity(12f);
            ripple.setFrameRate(360f);
            ripple.fadeInSize(0.25f);
            ripple.fadeOutIntensity(0.25f);
            DistortionShader.addDistortion(ripple);

            isFiring = false;
        }

        // Any falling frame above charge 0.5 emits a particle. emissLevel maps 0.5..1 onto 0..1,
        // so at charge 0.75 the travel distance is 50 to 100.
        if (((chargeLevel < lastChargeLevel) && (chargeLevel > 0.5f))) {
            float emissLevel = (chargeLevel - 0.5f) / 0.5f;
            float emissAngle = weapon.getCurrAngle() - 85f;
            Vector2f emissLoc = MathUtils.getPointOnCircumference(weapon.getLocation(), 15f, emissAngle);
            float distance = MathUtils.getRandomNumberInRange(100f, 200f) * emissLevel;
            float duration = MathUtils.getRandomNumberInRange(0.2f, 0.5f);
            float brightness = MathUtils.getRandomNumberInRange(0.3f, 0.8f);
            // Velocity is distance / duration, so each particle covers its distance over its
            // lifetime. The direction has a Gaussian spread of about 6 degrees around facing minus
            // 85.
            Vector2f vel = MathUtils.getPointOnCircumference(null, distance / duration, (float) (emissAngle + (MathUtils.getRandom().nextGaussian() * 6.0)));
            float size = MathUtils.getRandomNumberInRange(4f, 10f);
            engine.addSmoothParticle(emissLoc, vel, size, brightness, duration, TRAIL_COLOR);
        }
        lastChargeLevel = chargeLevel;
    }

}
