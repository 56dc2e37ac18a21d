/*
 * While the weapon is fully charged and the game is unpaused, this runs every frame. It finds the
 * muzzle point in world space, emits a forward-moving particle there and spawns a halo sprite that
 * drifts backward. The visual size depends on the weapon's size class.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.util.MagicRender;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_HaloCannonEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private static final Color HALO_COLOR = new Color(150, 150, 205, 255);

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        // Runs only on unpaused frames where the weapon is fully charged.
        if (engine.isPaused() || weapon.getChargeLevel() != 1.0f) return;
        // Uses the first fire offset for the slot type. Slots that are neither turret nor
        // hardpoint get no effect.
        Vector2f muzzlePoint;
        if (weapon.getSlot().isTurret()) {
            muzzlePoint = new Vector2f((weapon.getSpec().getTurretFireOffsets().get(0)));
        } else if (weapon.getSlot().isHardpoint()) {
            muzzlePoint = new Vector2f((weapon.getSpec().getHardpointFireOffsets().get(0)));
        } else {
            return;
        }
        // Rotate
        VectorUtils.rotate(muzzlePoint, weapon.getCurrAngle());
        // Offset from weapon center
        Vector2f.add(muzzlePoint, weapon.getLocation(), muzzlePoint);
        // Move point forward a bit based on the weapon's current facing
        muzzlePoint = MathUtils.getPointOnCircumference(muzzlePoint, 20, weapon.getCurrAngle());
        // The reverse of the facing; the halo drifts backward at speed 150.
        float angle = MathUtils.clampAngle(weapon.getCurrAngle() - 180f);
        float speed = 150f;
        float size = 35f;
        float particleSize = 100f;
        // The initial 35 and 100 apply only to size classes outside these three cases.
        switch (weapon.getSize()){
            case SMALL:
                size = 35f;
                particleSize = 75f;
                break;
            case MEDIUM:
                size = 50f;
                particleSize = 125f;
                break;
            case LARGE:
                size = 70f;
                particleSize = 175f;
                break;
        }
        // The particle moves forward at 200 units per second and lives 0.3 seconds.
        engine.addSmoothParticle(muzzlePoint,
                MathUtils.getPointOnCircumference(null, 200f, weapon.getCurrAngle()),
                particleSize, 1f, 0.3f, HALO_COLOR);
        Vector2f vel = MathUtils.getPointOnCircumference(null,speed,angle);
        SpriteAPI halo = Global.getSettings().getSprite("fx", "FOB_halo_charge");
        float fadeIn = 0.1f;
        float full = 0f;
        float fadeOut = 0.2f;
        // The halo starts at size by size and takes the 300×300 vector as its growth argument. It
        // is rotated to the facing minus 90, with no spin. Its life totals 0.3 seconds: fade in
        // 0.1, hold 0, fade out 0.2.
        MagicRender.battlespace(
                halo,
                muzzlePoint,
                vel,
                new Vector2f(size, size),
                new Vector2f(300f, 300f),
                weapon.getCurrAngle() - 90f,
                0f,
                HALO_COLOR,
                true,
                fadeIn,
                full,
                fadeOut
        );
    }

}
