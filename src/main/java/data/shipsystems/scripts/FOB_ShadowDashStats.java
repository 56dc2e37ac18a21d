/*
 * Runs a short dash that phases the ship, fades it and adds a large flat top-speed bonus with
 * near-instant acceleration, emitting bluish particles and occasional trailing afterimages each
 * frame. In the OUT state only the speed bonus is dropped, while the fade follows the falling
 * level. unapply removes the remaining modifiers and restores full opacity.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.fobs.Constants;

import java.awt.Color;
import java.util.Random;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_ShadowDashStats extends BaseShipSystemScript {
    private static final Color GRAY = new Color(255, 255, 255, 50);

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (state == State.OUT) {
            // The flat acceleration bonus is kept through OUT and removed only in unapply.
            stats.getMaxSpeed().unmodify(id);
            ShipAPI ship = (ShipAPI) stats.getEntity();
            if (ship != null) {
                // Opacity is 1 - 0.6 * level, so full level leaves the ship at 0.4.
                ship.setExtraAlphaMult(1.0f - 0.6f * effectLevel);
            }
        } else {
            ShipAPI ship = (ShipAPI) stats.getEntity();
            // Top speed gains up to 400 flat at full level, and the 10000 flat acceleration lets
            // the ship reach that speed almost at once.
            stats.getMaxSpeed().modifyFlat(id, 400f * effectLevel);
            stats.getAcceleration().modifyFlat(id, 10000f);

            if (ship != null) {
                ship.setPhased(true);
                ship.setExtraAlphaMult(1.0f - 0.6f * effectLevel);
                ship.setApplyExtraAlphaToEngines(true);

                Random rand = new Random();
                // Red and green are drawn from 0 to 99 and blue from 155 to 254, so every particle
                // is a shade of blue.
                Color particleColor = new Color((int) (rand.nextFloat() * 100), (int) (rand.nextFloat() * 100), (int) (rand.nextFloat() * 100 + 155), 255);
                Vector2f point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.5f);
                // The particle drifts with up to 20% of the ship's velocity.
                Vector2f vel = new Vector2f(ship.getVelocity());
                vel.scale(rand.nextFloat() * 0.2f);
                float size = MathUtils.getRandomNumberInRange(8f, 12f);
                float brightness = MathUtils.getRandomNumberInRange(0.6f, 1f);
                float duration = MathUtils.getRandomNumberInRange(1f, 3f);
                Global.getCombatEngine().addHitParticle(point, vel, size, brightness, duration, particleColor);

                // About a third of frames add an afterimage.
                if (rand.nextFloat() < 0.33f) {
                    Vector2f relativeLoc = MathUtils.getRandomPointInCircle(null, 30f);
                    float durIn = MathUtils.getRandomNumberInRange(0.2f, 0.4f);
                    float durOut = MathUtils.getRandomNumberInRange(0.3f, 0.6f);

                    Vector2f reVel = new Vector2f(ship.getVelocity());
                    // The afterimage moves opposite to the ship's velocity, tilted by a Gaussian
                    // angle with a standard deviation of 5 degrees.
                    VectorUtils.rotate(reVel, (180 + 5 * (float) rand.nextGaussian()));
                    // The speed scale is 0.6 * (1 - 0.8 * level) plus up to 0.4 at random; at full
                    // level this gives 0.12 to 0.52 of the ship's velocity.
                    float speedScale = (0.6f * (1 - (effectLevel * 0.8f)));
                    reVel.scale(rand.nextFloat() * 0.4f + speedScale);

                    ship.addAfterimage(GRAY, relativeLoc.x, relativeLoc.y, reVel.x, reVel.y, 0.2f, durIn, 0.2f, durOut, false, false, true);
                }
            }
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship != null) {
            // The ship stays phased if its phase cloak is active, so ending the dash does not
            // cancel an active cloak.
            if (ship.getPhaseCloak() == null || !ship.getPhaseCloak().isActive()) {
                ship.setPhased(false);
            }
            ship.setExtraAlphaMult(1.0f);
        }

        stats.getMaxSpeed().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData(Constants.sys_i18n.get("shadowdash"), false);
        }
        return null;
    }
}
