/*
 * Adds visual effects to one beam, and none of them deals damage. It builds two layered trails
 * once, sends a stream of particles drifting along the beam, and throws sparks and small bursts at
 * the muzzle. It also flashes impact sprites at the ray end while the beam hits something. All
 * effects share COLOR and take the beam's width and length each frame, and the trails are bound to
 * the first beam passed in.
 */
package data.scripts.weapons

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.combat.BeamAPI
import com.fs.starfarer.api.combat.BeamEffectPlugin
import com.fs.starfarer.api.combat.CombatEngineAPI
import com.fs.starfarer.api.combat.CombatEngineLayers
import com.fs.starfarer.api.graphics.SpriteAPI

import data.scripts.util.MagicRender
import data.scripts.utils.fobs.FOB_Misc
import data.scripts.utils.fobs.visual.CustomBeamTrail

import java.util.Random

import org.lazywizard.lazylib.FastTrig
import org.lazywizard.lazylib.MathUtils
import org.lazywizard.lazylib.VectorUtils
import org.lwjgl.util.vector.Vector2f

class FOB_GreyStabBeamEffect : BeamEffectPlugin {
    override fun advance(amount: Float, engine: CombatEngineAPI, beam: BeamAPI) {
        if (engine.isPaused) return

        // The second trail places nodes twice as densely, with twice the radius multiplier and a
        // much lower alpha, giving a faint, wide glow under the first.
        if (trails == null) {
            val trail1: GreyStabTrailPlugin = GreyStabTrailPlugin(
                CombatEngineLayers.ABOVE_PARTICLES_LOWER, beam,
                Global.getSettings().getSprite("trail_fob", "trail_zappy2")
            ).apply {
                setNodeInterval(200f)
                setTexPerNode(0.1f)
                setOverrideColor(COLOR)
                setTexScrollSpeedMultiplier(-0.5f)
                setNodeRadiusMultiplier(beam.width / 30f)
                setExtraAlphaMult(0.6f)
                setNodeTransitionMode(1)
            }
            val trail2: GreyStabTrailPlugin = GreyStabTrailPlugin(
                CombatEngineLayers.ABOVE_PARTICLES_LOWER, beam,
                Global.getSettings().getSprite("trail_fob", "trail_zappy2")
            ).apply {
                setNodeInterval(100f)
                setTexPerNode(0.05f)
                setOverrideColor(COLOR)
                setTexScrollSpeedMultiplier(-0.6f)
                setNodeRadiusMultiplier(beam.width / 15f)
                setExtraAlphaMult(0.1f)
                setNodeTransitionMode(1)
            }
            trails = arrayOf(trail1, trail2)
        }
        // Particles and impact sprites stop below 80% brightness.
        if (beam.brightness < 0.8f) return

        val beamFrom = beam.from
        val beamTo = beam.rayEndPrevFrame
        val dir = VectorUtils.getDirectionalVector(beamFrom, beamTo)
        val distance = MathUtils.getDistance(beamFrom, beamTo)
        val width = beam.width
        val beamAngle = VectorUtils.getFacing(dir)

        val random = Random()
        // Particle count per frame scales with beam length and frame time: an 800-unit beam at 60
        // fps gives 800 / 400 × 60 × 1/60 = 2.
        var times = distance / 400f * 60f * amount
        // Each whole unit spawns one particle, and a leftover fraction spawns one more with that
        // probability. So 2.3 gives two particles, then a 30% chance of a third.
        while (times > 0f && !(times < 1f && random.nextFloat() > times)) {
            --times
            // Distance along the beam from the muzzle, starting at least one width in and capped
            // at one width short of the ray end.
            val radius = (random.nextFloat() * distance + width).coerceAtMost(distance - width)
            val stpoint = MathUtils.getPointOnCircumference(beamFrom, radius, beamAngle)
            val vel = Vector2f().set(dir)
            vel.scale(random.nextFloat() * 120f + 60f)
            val finalpoint = MathUtils.getRandomPointInCircle(stpoint, random.nextFloat() * width)
            val size = random.nextFloat() * 6f + 3f
            val brightness = random.nextFloat() * 0.6f + 0.4f
            val duration = random.nextFloat() * 0.4f + 0.3f
            engine.addSmoothParticle(finalpoint, vel, size, brightness, duration, COLOR)
            val angle: Float
            // In 40% of cases a small burst flies backwards from the muzzle, within 90 degrees of
            // the reverse direction, at a fifth of the particle's size and duration. Otherwise a
            // spark leaves the muzzle 30 to 60 degrees off either side of the beam.
            if (random.nextFloat() < 0.4f) {
                angle = MathUtils.getRandomNumberInRange(-90f, 90f)
                val dir2 = Vector2f().set(dir)
                VectorUtils.rotate(dir2, 180f + angle, dir2)
                dir2.scale(random.nextFloat() * 160f + 90f)
                engine.spawnExplosion(beamFrom, dir2, COLOR, size * 0.2f, duration * 0.2f)
            } else {
                if (random.nextFloat() < 0.5f) angle =
                    MathUtils.getRandomNumberInRange(-30f, -60f) else angle = MathUtils.getRandomNumberInRange(
                    30f,
                    60f
                )
                val dir2 = Vector2f().set(dir)
                VectorUtils.rotate(dir2, angle, dir2)
                dir2.scale(random.nextFloat() * 180f + 120f)
                engine.addSmoothParticle(beamFrom, dir2, size, brightness, duration, COLOR)
            }
        }

        // About twenty impact flashes a second while the beam has a target. Each uses one of two
        // sprites at random, starts at twice the beam width and lasts 0.2 to 0.3 s.
        if (beam.damageTarget != null && random.nextFloat() < 20 * amount) {
            val key = if (FOB_Misc.RND.nextBoolean()) "FOB_greystab_hit" else "FOB_greystab_hit2"
            val sprite = Global.getSettings().getSprite("fx", key)
            val size = beam.width * 2f
            val growth = MathUtils.getRandomNumberInRange(6f, 8f) * size
            val duration = MathUtils.getRandomNumberInRange(0.2f, 0.3f)
            MagicRender.battlespace(
                sprite, Vector2f(beamTo), FOB_Misc.V2ZERO,
                Vector2f(size, size), Vector2f(growth, growth), (Math.random() * 360f).toFloat(),
                MathUtils.getRandomNumberInRange(-30f, 30f), COLOR, true, 0f, 0f, duration
            )
        }
    }

    private var trails: Array<GreyStabTrailPlugin>? = null
    private class GreyStabTrailNode : CustomBeamTrail.TrailNode() {
        init {
            // A random starting phase keeps node pulses out of step.
            elapsed = MathUtils.getRandomNumberInRange(0f, 8f)
        }

        override fun advance(amount: Float, index: Int) {
            // Radius ranges from 25 to 45. The sine term spans -15 to 15 but is floored at -5, so
            // the low half of each swing is flattened.
            radius = (30f + (-5.0).coerceAtLeast(15f * FastTrig.sin((elapsed * 2f).toDouble()))).toFloat()
        }
    }

    private class GreyStabTrailPlugin(
        layer: CombatEngineLayers?, beam: BeamAPI?,
        textureSprite: SpriteAPI?
    ) :
        CustomBeamTrail(layer, beam, textureSprite) {
        override fun createTrailNode(): TrailNode {
            return GreyStabTrailNode()
        }
    }

    companion object {
        /**
         * Shared colour for the trails, particles, bursts and hit sprites.
         */
        val COLOR: java.awt.Color = java.awt.Color(151, 231, 255, 255)
    }
}
