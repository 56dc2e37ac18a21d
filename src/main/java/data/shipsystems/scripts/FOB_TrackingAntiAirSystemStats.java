/*
 * Raises speed and maneuverability while the system runs. On every apply call with a ship, it
 * launches tracking missiles from the ship's flanks at random 0.16 to 0.28 second intervals, at
 * most twelve per activation. Each launch picks a side, spawns the missile at the hull edge,
 * applies the ship's energy damage modifiers to it, and adds a distortion, a nebula puff and a
 * sound. unapply clears the modifiers, resets the launch count and primes the interval so the next
 * activation fires at once.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.fobs.Constants;
import data.scripts.utils.fobs.FOB_Misc;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * 系统激活时提升机动性，并周期性向两侧发射追踪投射物。
 */
public class FOB_TrackingAntiAirSystemStats extends BaseShipSystemScript {
    private static final String WEAPON_ID = "FOB_trackingmigo";

    private static final float MAX_SPEED_BONUS = 20f;//最大速度加成
    private static final float MANEUVERABILITY_BONUS = 50f;//机动性加成

    /**
     * Caps launches per activation; launchedProjectiles counts toward this cap and is reset only
     * in unapply.
     */
    private static final int MAX_LAUNCHED_PROJ_AMOUNT = 12;

    private int launchedProjectiles = 0;

    private IntervalUtil launchInterval = new IntervalUtil(0.16f, 0.28f);

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (state == State.OUT) {
            // In OUT only the top speed and max turn rate bonuses are dropped; acceleration,
            // deceleration and turn acceleration keep their last values until unapply.
            stats.getMaxSpeed().unmodify(id);
            stats.getMaxTurnRate().unmodify(id);
        } else {
            // At full level the ship gets +20 flat top speed, +50% acceleration and deceleration,
            // +50% max turn rate, and turn acceleration of +50 flat plus +50%.
            stats.getMaxSpeed().modifyFlat(id, MAX_SPEED_BONUS * effectLevel);
            stats.getAcceleration().modifyPercent(id, MANEUVERABILITY_BONUS * effectLevel);
            stats.getDeceleration().modifyPercent(id, MANEUVERABILITY_BONUS * effectLevel);

            stats.getTurnAcceleration().modifyFlat(id, MANEUVERABILITY_BONUS * effectLevel);
            stats.getTurnAcceleration().modifyPercent(id, MANEUVERABILITY_BONUS * effectLevel);
            stats.getMaxTurnRate().modifyPercent(id, MANEUVERABILITY_BONUS * effectLevel);
        }

        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship == null) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        float amount = engine.getElapsedInLastFrame();
        // The interval advances by frame time in every state, so launches continue during OUT
        // until the cap is reached.
        launchInterval.advance(amount);

        //生成反制投射物
        if (launchInterval.intervalElapsed() && launchedProjectiles < MAX_LAUNCHED_PROJ_AMOUNT) {
            // Adds a random offset of up to 30 degrees around either side: with facing 0 and an
            // offset of 10, the left branch gives 100 and the right branch gives -80.
            float angle = MathUtils.getRandomNumberInRange(-30f, 30f);
            if (FOB_Misc.nextFloat() < 0.5) {
                angle = ship.getFacing() + 90 + angle;
            } else {
                angle = ship.getFacing() - 90 + angle;
            }

            // The spawn point sits at 80% of the collision radius along that angle, so missiles
            // emerge near the hull edge, heading outward.
            Vector2f loc = MathUtils.getPointOnCircumference(ship.getLocation(), ship.getCollisionRadius() * 0.8f, angle);

            // The cast treats whatever this weapon id spawns as a missile; the missile inherits
            // the ship's velocity.
            MissileAPI missile = (MissileAPI) engine.spawnProjectile(ship, null, WEAPON_ID, loc, angle, ship.getVelocity());
            // Applies the ship's damage bonuses as if the missile came from an energy weapon,
            // since it has no weapon of its own.
            engine.applyDamageModifiersToSpawnedProjectileWithNullWeapon(ship, WeaponAPI.WeaponType.ENERGY, false, missile.getDamage());


            WaveDistortion distortion = new WaveDistortion();
            distortion.setLocation(loc);
            distortion.setIntensity(10f);
            distortion.fadeOutIntensity(0.25f);
            distortion.setSize(75f);
            distortion.fadeInSize(0.25f);

            engine.addSwirlyNebulaParticle(loc, FOB_Misc.V2ZERO, MathUtils.getRandomNumberInRange(10f, 20f), 2f, 0.5f, 0f, 0.25f, new Color(100, 255, 255, 100), true);

            DistortionShader.addDistortion(distortion);

            Global.getSoundPlayer().playSound("FOB_trackingantiair_fire", 1f, 0.3f, loc, FOB_Misc.V2ZERO);

            launchedProjectiles++;
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        launchedProjectiles = 0;
        // Marks the interval as elapsed, so the first advance of the next activation launches
        // immediately instead of waiting a full interval.
        launchInterval.forceIntervalElapsed();
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // The rows show the bonuses scaled by level and truncated to int; at level 0.5 they read
        // 10 and 25.
        if (index == 0) {
            return new StatusData(
                    Constants.sys_i18n.format(
                            "speedUp01",
                            (int) (MAX_SPEED_BONUS * effectLevel) + "%"),
                    false);

        } else if (index == 1) {
            return new StatusData(
                    Constants.sys_i18n.format(
                            "speedUp02",
                            (int) (MANEUVERABILITY_BONUS * effectLevel) + "%"),
                    false);
        }
        return null;
    }
}
