/*
 * On each projectile hit with a known impact point, slows the target slightly and, if the
 * projectile has a source, draws two crossed flares at the projectile's location.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;

import data.scripts.utils.FOB_FlarefromTEM;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class FOB_FixgOnHitEffect implements OnHitEffectPlugin
{
    private static final Color CORE_COLOR = new Color(255, 255, 255,125);
    private static final Color FLARE_COLOR = new Color(160, 255, 255,150);

    private static final Vector2f ZERO = new Vector2f();

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        if (point == null) return;

        // Each hit scales the target's velocity vector to 95%, so repeated hits compound: three
        // hits leave about 86%.
        if (target != null) target.getVelocity().scale(0.95f);

        // Draw subtle flare
        if (projectile.getSource() != null) {
            // The second flare is drawn 90 degrees from the first to form a cross. A random 0 to
            // 90 degree turn covers every orientation of a cross, because the cross is symmetric.
            float angle = (float)Math.random()*90;
            FOB_FlarefromTEM.createFlare(projectile.getSource(), new Vector2f(projectile.getLocation()), engine, 1f, 0.2f, angle, 4f, 1f, FLARE_COLOR, CORE_COLOR);
            FOB_FlarefromTEM.createFlare(projectile.getSource(), new Vector2f(projectile.getLocation()), engine, 1f, 0.2f, angle+90, 4f, 1f, FLARE_COLOR, CORE_COLOR);
        }
    }

}
