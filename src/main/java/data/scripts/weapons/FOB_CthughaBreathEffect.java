/*
 * Animates two decorative door weapons on the same ship from this weapon's charge level and plays
 * open and close sounds. On the first frame it finds the door weapons by slot id and does nothing
 * else. Later frames derive a smoothed rate from the charge and ease two door motions from it: a
 * slide in y and a recess in x. The easing windows differ for opening and closing. Heavy charge
 * also emits smoke. lastChargeLevel carries the previous frame's charge, and every direction test
 * depends on it.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.fobs.FOB_Misc;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_CthughaBreathEffect implements EveryFrameWeaponEffectPlugin {
    public static final Color FRINGE_COLOR = new Color(255, 90, 0, 200);
    public static final Color CORE_COLOR = new Color(255, 30, 30, 150);
    /**
     * Filled only by the first-frame slot scan; the door size is read from the left door's sprite
     * alone.
     */
    private WeaponAPI leftDoorDeco;
    private WeaponAPI rightDoorDeco;
    private float doorWidth;
    private float doorHeight;
    /**
     * Animation progress, recomputed every frame from its previous value and the current charge.
     */
    private float rate = 0f;
    private static final String LEFT_DOOR_SLOT_ID = "LEFT_DOOR";
    private static final String RIGHT_DOOR_SLOT_ID = "RIGHT_DOOR";
    private static final float DOOR_OFFSET_X = 13f;
    private static final float DOOR_OFFSET_Y = -3.5f;
    private boolean runOnce = false;
    private float lastChargeLevel = 0f;
    /**
     * Each flag is set when its sound plays and cleared by the opposite direction, so each sound
     * plays once per change of direction.
     */
    private boolean soundIn = false, soundOut = true;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }

        ShipAPI ship = weapon.getShip();

        // The first frame only discovers the doors and returns without animating.
        if (!runOnce) {
            List<WeaponAPI> weapons = ship.getAllWeapons();
            for (WeaponAPI w : weapons) {
                switch (w.getSlot().getId()) {
                    case LEFT_DOOR_SLOT_ID:
                        leftDoorDeco = w;
                        doorWidth = w.getSprite().getWidth();
                        doorHeight = w.getSprite().getHeight();
                        break;
                    case RIGHT_DOOR_SLOT_ID:
                        rightDoorDeco = w;
                        break;
                }
            }

            runOnce = true;
            return;
        }

        float chargeLevel = weapon.getChargeLevel();

        // out of ammo: treat a rising charge as no charge, so the doors stay closed
        if (weapon.getAmmo() == 0 && chargeLevel > lastChargeLevel) {
            chargeLevel = 0f;
        }

        // 动画完整过程
        rate = FOB_Misc.lerp(0.1f, rate, chargeLevel); // 0 -> 1
        float slideDoors, recessDoors;
        // Opening runs the motions in sequence, sliding over rate 0 to 0.5 and then recessing over
        // 0.5 to 0.8. Closing overlaps them, sliding over 0 to 0.6 and recessing over 0.4 to 0.8.
        if (chargeLevel > lastChargeLevel) { // opening
            slideDoors = smooth(rate, 0f, 0.5f);
            recessDoors = smooth(rate, 0.5f, 0.8f);
            soundOut = false;
            if (!soundIn) {
                Global.getSoundPlayer().playSound(
                        "FOB_breath_door_open",
                        1f,
                        0.5f,
                        weapon.getLocation(),
                        ship.getVelocity()
                );
                soundIn = true;
            }
        } else { // closing
            slideDoors = smooth(rate, 0f, 0.6f);
            recessDoors = smooth(rate, 0.4f, 0.8f);
            soundIn = false;
            if (!soundOut) {
                Global.getSoundPlayer().playSound(
                        "FOB_breath_door_close",
                        1f,
                        1f,
                        weapon.getLocation(),
                        ship.getVelocity()
                );
                soundOut = true;
            }
        }

        // smoke
        if (rate > 0.7f && chargeLevel >= lastChargeLevel && MathUtils.getRandom().nextFloat() < 0.33f) {
            Vector2f particleLoc = MathUtils.getRandomPointInCircle(weapon.getLocation(), 15f);
            float duration = MathUtils.getRandomNumberInRange(0.2f, 0.6f);
            float size = MathUtils.getRandomNumberInRange(8f, 16f);
            float brightness = MathUtils.getRandomNumberInRange(0.4f, 1f) * (rate - 0.7f) / 0.3f;
            engine.addSmoothParticle(particleLoc, ship.getVelocity(), size, brightness, duration, FRINGE_COLOR);
        }

        // The recess shifts the two door centers in opposite x directions by up to 13, and the
        // slide moves both by up to -3.5 in y. With width 20 and recessDoors 1, ldX is 23 and rdX
        // is -3.
        float ldX = doorWidth / 2f + DOOR_OFFSET_X * recessDoors;
        float rdX = doorWidth / 2f - DOOR_OFFSET_X * recessDoors;
        float dY = doorHeight / 2f + DOOR_OFFSET_Y * slideDoors;
        leftDoorDeco.getSprite().setCenter(ldX, dY);
        rightDoorDeco.getSprite().setCenter(rdX, dY);

        // Stores the charge after the out-of-ammo override, so next frame compares against 0 if it
        // was forced.
        lastChargeLevel = chargeLevel;
    }

    /**
     * Clamps (x - start) / (end - start) to 0..1, then applies the cosine ease 0.5 - cos(t·π)/2.
     * The result is 0 before start and 1 after end. For example, x 0.25 in the window 0..0.5 gives
     * t 0.5 and a result of 0.5.
     */
    public float smooth(float x, float start, float end) {
        return (0.5f - (float) (FastTrig.cos(Math.min(1f, Math.max(0f, (x - start) * (1f / (end - start)))) * Math.PI) / 2f));
    }
}
