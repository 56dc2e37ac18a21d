/*
 * Shared helpers for combat effects and tooltip text: formatting per-hull-size values as
 * slash-separated strings, blending colors, interpolating, and spawning charge-up particles around
 * a weapon. The particle path starts in ChargeUpParticle, which places the muzzle point and loops
 * once per particle. For each one, getRandomPointInFan picks a spawn point inside an ellipse
 * around that muzzle, and the result is handed to the engine's particle calls. The only shared
 * state is the static Random and the zero vector.
 */
package data.scripts.utils.fobs;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.util.Map;
import java.util.Random;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_Misc {

    public static Vector2f V2ZERO = new Vector2f();
    public static Random RND = new Random();

    public static float nextFloat() {
        return RND.nextFloat();
    }
    /**
     * Expects entries for all four hull sizes. Values are truncated by intValue and joined in
     * frigate/destroyer/cruiser/capital order, so 1.9, 2, 3, 4 gives "1/2/3/4".
     */
    public static String getHullSizeFlatString(Map<HullSize,? extends Number> map) {
        return map.get(HullSize.FRIGATE).intValue() + "/" +
                map.get(HullSize.DESTROYER).intValue() + "/" +
                map.get(HullSize.CRUISER).intValue() + "/" +
                map.get(HullSize.CAPITAL_SHIP).intValue() + "";
    }
    /**
     * Uses the same order, but each value goes through StringLib.convertToString, so whole numbers
     * drop the decimal and others keep one digit: 10, 12.5, 15, 20 gives "10%/12.5%/15%/20%".
     */
    public static String getHullSizePercentString(Map<HullSize, Float> map) {
        return StringLib.convertToString(map.get(HullSize.FRIGATE)) + "%/" +
                StringLib.convertToString(map.get(HullSize.DESTROYER)) + "%/" +
                StringLib.convertToString(map.get(HullSize.CRUISER)) + "%/" +
                StringLib.convertToString(map.get(HullSize.CAPITAL_SHIP)) + "%";
    }

    public static Vector2f getRandomPointInFan(Vector2f point, float rangeX, float rangeY, float angle, float minRange) {
        // The direction is uniform over the full circle; the angle argument only rotates the
        // result at the end.
        float randomAngle = (float) Math.random() * 360f;
        double rad = randomAngle / 180 * Math.PI;
        // This is the radius of an ellipse with semi-axes rangeX and rangeY in the direction
        // randomAngle: at 0° it is rangeX and at 90° it is rangeY, so rangeX 30 and rangeY 60 at
        // 90° gives 60.
        double maxLength =
                Math.sqrt(rangeX * rangeX * FastTrig.cos(rad) * FastTrig.cos(rad)
                + rangeY * rangeY * FastTrig.sin(rad) * FastTrig.sin(rad));;

        float length = (float) (Math.random() * maxLength);

        // Redraws the length until it reaches minRange, but only when minRange fits inside this
        // direction's maxLength; otherwise the first draw stands and the point may fall closer
        // than minRange.
        while (minRange <= maxLength && minRange > length) {
            length = (float) (Math.random() * maxLength);
        }
        // Subtracting 90° rotates the ellipse so its rangeY axis lies along angle, the weapon's
        // facing, and its rangeX axis lies across it.
        return MathUtils.getPointOnCircumference(point, length, randomAngle + angle - 90f);
    }

    /**
     * r2 is the weight of c2 and 1 - r2 is the weight of c1, applied per channel including alpha.
     * r2 0 returns c1's values and 1 returns c2's, while a red of 200 blended with 100 at r2 0.25
     * gives 175. Results are clamped to 0–255 and truncated.
     */
    public static Color colorBlend(Color c1, Color c2, float r2) {
        float r1 = 1 - r2;
        return new Color(
                (int) Math.max(0, Math.min(255, (c1.getRed() * r1 + (c2.getRed() * r2)))),
                (int) Math.max(0, Math.min(255, (c1.getGreen() * r1 + (c2.getGreen() * r2)))),
                (int) Math.max(0, Math.min(255, (c1.getBlue() * r1 + (c2.getBlue() * r2)))),
                (int) Math.max(0, Math.min(255, (c1.getAlpha() * r1 + (c2.getAlpha() * r2))))
        );
    }

    /**
     * 粒子のエフェクトを出す
     * @param engine CombatEngineAPI
     * @param w WeaponAPI
     * @param level チャージレベル（0～1）、粒子数に掛かる
     * @param lastLevel 前回のチャージレベル（未使用）
     * @param angle 予約, 0～360
     * @param baseC 粒子の色
     * @param accuracy 精度、1フレームの粒子数を決定
     * @param d 出現する全体範囲
     * @param r 出現位置の最小距離
     * @param life 粒子の生存時間
     * @param s1 粒子サイズの上限
     * @param s2 粒子サイズの下限
     * @param r1 タレット時の砲口オフセット
     * @param r2 ハードポイント時の砲口オフセット
     * @param smooth true なら addSmoothParticle、false なら addHitParticle
     */
    public static void ChargeUpParticle(CombatEngineAPI engine, WeaponAPI w,
                                        float level,
                                        float lastLevel,
                                        float angle, // ignore now
                                        float brightness,
                                        Color baseC, float accuracy, float d, float r,
                       float life,
                       float s1, float s2, float r1, float r2, boolean smooth
    ) {
        // Uses d for both ellipse axes, so particles spawn within a circle of radius d; s1 and s2
        // become the upper and lower size bounds.
        ChargeUpParticle(engine, w,
                level, lastLevel, angle, brightness, baseC, accuracy, d, d, r, life, s1, s2, r1, r2, smooth
        );
    }
    public static void ChargeUpParticle(CombatEngineAPI engine, WeaponAPI w,
                                        float level, // current weapon charge level (max=1f) ,0 to 1f
                                        float lastLevel,
                                        float angle, // ignore now
                                        float brightness,
                                        Color baseC, float c_factor, float range_x, float range_y, float rand_spread,
                       float life,
                       float particle_size_r, float particle_size_u, float turretOffset, float hardPointOffset, boolean smooth
    ) {
        Vector2f w_pos = w.getLocation();
        ShipAPI ship = w.getShip();
        float weaponAngle = w.getCurrAngle();
        Vector2f shipVelocity = ship.getVelocity();

        // The muzzle point is pushed forward along the weapon's facing by the hardpoint or turret
        // offset, depending on the slot type.
        Vector2f w_pos_particle = MathUtils.getPointOnCircumference(w_pos, w.getSlot().isHardpoint() ? hardPointOffset : turretOffset, weaponAngle);

        // This is the number of particles emitted by this call. Truncation means c_factor 10 at
        // level 0.35 gives 3, and level 0 gives none.
        int particleCount = (int) (c_factor * level);

        for (int i = 0; i < particleCount; i++) {

            // Size is drawn between particle_size_u as the lower bound and particle_size_r as the
            // upper.
            float particleSize = MathUtils.getRandomNumberInRange(particle_size_u, particle_size_r);

            // shoot from WeaponSlot
            Vector2f particle_pos = getRandomPointInFan(w_pos_particle, range_x, range_y, weaponAngle, rand_spread);
            float distance = MathUtils.getDistance(particle_pos, w_pos_particle);
            // Speed is chosen so a particle covers its distance to the muzzle in exactly its
            // lifetime, e.g. 50 units over life 0.5 gives 100 per second.
            float speed = distance / life;
            // Velocity points from the spawn point back toward the muzzle and is added on top of
            // the ship's velocity, so particles converge on the muzzle while moving with the ship.
            Vector2f particle_vel = MathUtils.getPointOnCircumference(shipVelocity, speed, VectorUtils.getAngle(particle_pos, w_pos_particle));

            if (smooth) {
                engine.addSmoothParticle(particle_pos, particle_vel, particleSize, brightness, life, baseC);
            } else {
                engine.addHitParticle(particle_pos, particle_vel, particleSize, brightness, life, baseC);
            }
        }

    }
    /**
     * Unclamped linear interpolation: v 0 gives x1, v 1 gives x2, and v 0.5 between 10 and 20
     * gives 15; v outside 0–1 extrapolates.
     */
    public static float lerp(float v, float x1, float x2) {
        return x1 + (x2 - x1) * v;
    }

}
