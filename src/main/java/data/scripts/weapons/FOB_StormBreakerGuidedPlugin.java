package data.scripts.weapons;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;

/**
 * Homing for one storm breaker shot: each frame it turns the shot's velocity and facing toward the
 * target by at most TURN_RATE degrees per second, keeping its speed. It removes itself once the
 * shot has hit, is fading or has left play, or when there is no living target.
 */
public class FOB_StormBreakerGuidedPlugin extends BaseEveryFrameCombatPlugin {
    private static final float TURN_RATE = 90f;
    private final DamagingProjectileAPI projectile;
    private final ShipAPI target;
    private CombatEngineAPI engine;

    public FOB_StormBreakerGuidedPlugin(DamagingProjectileAPI projectile, ShipAPI target) {
        this.projectile = projectile;
        this.target = target;
    }

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // Before init there is no engine to remove the plugin from, and while the game is paused
        // the shot keeps its course unchanged.
        if (engine == null || engine.isPaused()) return;

        if (target == null || !target.isAlive() || projectile.didDamage() || projectile.isFading()
                || !engine.isEntityInPlay(projectile)) {
            engine.removePlugin(this);
            return;
        }
        // A phased target cannot be hit, so the shot flies straight until it is back.
        if (target.isPhased()) return;

        float speed = projectile.getVelocity().length();
        float facing = VectorUtils.getFacing(projectile.getVelocity());
        float rotation = MathUtils.getShortestRotation(facing,
                VectorUtils.getAngle(projectile.getLocation(), target.getLocation()));
        // Per-frame turn limit, for example 90 degrees/s over a 1/60 s frame is 1.5 degrees.
        float maxTurn = TURN_RATE * amount;
        // The shortest rotation is signed, so clamping it to plus or minus maxTurn turns the shot
        // whichever way is nearer.
        facing += Math.max(-maxTurn, Math.min(maxTurn, rotation));
        // The velocity is rebuilt at the old length, so homing changes only its direction, never
        // its speed.
        projectile.getVelocity().set(MathUtils.getPointOnCircumference(null, speed, facing));
        // Facing follows the velocity so the shot points where it flies.
        projectile.setFacing(facing);
    }
}
