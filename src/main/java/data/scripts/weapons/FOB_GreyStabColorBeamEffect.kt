/*
 * Decorates a beam with two textured trails, drifting particles, small explosions at its origin
 * and pulsing hit sprites at its end, all in one shared pink COLOR. The trails are built once, on
 * the first unpaused frame. Every unpaused frame then forces hard-flux damage, and while the beam
 * is bright enough it spawns particles at a rate tied to its length and the frame time. The nested
 * trail classes only supply trail nodes whose radius pulses with their elapsed time.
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

import java.awt.Color
import java.util.Random

import org.lazywizard.lazylib.FastTrig
import org.lazywizard.lazylib.MathUtils
import org.lazywizard.lazylib.VectorUtils
import org.lwjgl.util.vector.Vector2f

class FOB_GreyStabColorBeamEffect : BeamEffectPlugin {

    /**
     * Null until the first unpaused advance, then holds the same two trails for the life of this
     * plugin.
     */
    private var trails : Array<GreyStabTrailColorPlugin>? = null

    override fun advance(amount: Float, engine: CombatEngineAPI, beam: BeamAPI) {

        if (engine.isPaused) return

        if (trails == null) {
            trails = arrayOf(
                GreyStabTrailColorPlugin(
                    CombatEngineLayers.ABOVE_PARTICLES_LOWER,
                    beam, Global.getSettings().getSprite("trail_fob", "trail_zappy2")
                ).apply {
                    nodeInterval = 200f
                    texPerNode = 0.1f
                    overrideColor = COLOR
                    texScrollSpeedMultiplier = -0.5f
                    // Node radius scales with beam width; a 30-wide beam gives a multiplier of 1.
                    nodeRadiusMultiplier = beam.width / 30f
                    extraAlphaMult = 0.6f
                    nodeTransitionMode = 1
                },
                GreyStabTrailColorPlugin(
                    CombatEngineLayers.ABOVE_PARTICLES_LOWER,
                    beam, Global.getSettings().getSprite("trail_fob", "trail_zappy2")
                ).apply {
                    nodeInterval = 100f
                    texPerNode = 0.05f
                    overrideColor = COLOR
                    texScrollSpeedMultiplier = -0.6f
                    // Twice the first trail's multiplier, so a 30-wide beam gives 2; denser nodes
                    // with only 0.1 extra alpha make this a faint, wide halo.
                    nodeRadiusMultiplier = beam.width / 15f
                    extraAlphaMult = 0.1f
                    nodeTransitionMode = 1
                }
            )
        }

        // Set before the brightness check, so hard flux is forced even while the beam is too dim
        // for effects.
        beam.damage.isForceHardFlux = true
        // Below 0.8 brightness, no particles or hit sprites are spawned this frame.
        if (beam.brightness < 0.8f) {
            return
        }

        val beamFrom = beam.from // 射线起点
        val beamTo = beam.rayEndPrevFrame
        val dir = VectorUtils.getDirectionalVector(beamFrom, beamTo)
        val distance = MathUtils.getDistance(beamFrom, beamTo) // 射线长度
        val width = beam.width // 射线宽度

        val beamAngle = VectorUtils.getFacing(dir)
        val random = Random()

        // Spawns scale with beam length and frame time: 400 units at amount 1/60 gives 1 per
        // frame. For 1000 units, times is 2.5, so two spawns always happen and a third has a 0.5
        // chance.
        var times = distance / 400f * 60f * amount
        while (times > 0) {
            // The fractional remainder spawns with a chance equal to its size.
            if (times < 1 && random.nextFloat() > times) {
                break
            }
            times--

            val radius = (random.nextFloat() * distance + width).coerceAtMost(distance - width) // 生成点与源点距离
            val stpoint = MathUtils.getPointOnCircumference(beamFrom, radius, beamAngle) //生成点位置

            // 生成点速度
            val vel = Vector2f()
            vel.set(dir)
            // Speed along the beam is 60 to 180.
            vel.scale(random.nextFloat() * 120f + 60f)

            // 偏移
            val finalpoint = MathUtils.getRandomPointInCircle(stpoint, random.nextFloat() * width)

            val size = random.nextFloat() * 6f + 3f
            val brightness = random.nextFloat() * 0.6f + 0.4f
            val duration = random.nextFloat() * 0.4f + 0.3f
            engine.addSmoothParticle(
                finalpoint,
                vel,
                size,
                brightness,
                duration,
                COLOR
            )

            // In 40% of passes the along-beam particle is followed by a small backward explosion
            // at the origin. It is thrown within ±90° of the reverse direction, at 20% of the
            // particle's size and duration, and the side particle is skipped.
            if (random.nextFloat() < 0.4f) {
                val angle = MathUtils.getRandomNumberInRange(-90f, 90f)
                val dir2 = Vector2f().set(dir)
                VectorUtils.rotate(dir2, 180f + angle, dir2)
                dir2.scale(random.nextFloat() * 160f + 90f)
                engine.spawnExplosion(
                    beamFrom,
                    dir2,
                    COLOR,
                    size * 0.2f,
                    duration * 0.2f
                )
                continue
            }

            // 偏移粒子
            val angle = if (random.nextFloat() < 0.5f) {
                MathUtils.getRandomNumberInRange(-30f, -60f)
            } else {
                MathUtils.getRandomNumberInRange(30f, 60f)
            }
            val dir2 = Vector2f().set(dir)
            VectorUtils.rotate(dir2, angle, dir2)
            dir2.scale(random.nextFloat() * 180f + 120f)
            engine.addSmoothParticle(
                beamFrom,
                dir2,
                size,
                brightness,
                duration,
                COLOR
            )
        }

        // Hit sprites only while the beam is striking something.
        if (beam.damageTarget != null) {

            // The chance per frame is 20 × amount: a third at amount 1/60, about 20 per second;
            // from amount 0.05 up it is certain.
            if (random.nextFloat() < 20 * amount) {

                val key = if (FOB_Misc.RND.nextBoolean()) "FOB_greystab_hit" else "FOB_greystab_hit2"

                val sprite = Global.getSettings().getSprite("fx", key)
                // The start size is twice the beam width and the growth is 6 to 8 times that;
                // facing is random and spin is ±30.
                val size = beam.width * 2
                val growth = MathUtils.getRandomNumberInRange(6f, 8f) * size
                val duration = MathUtils.getRandomNumberInRange(0.2f, 0.3f)

                MagicRender.battlespace(
                    sprite,
                    Vector2f(beamTo),
                    FOB_Misc.V2ZERO,
                    Vector2f(size, size),
                    Vector2f(growth, growth),
                    (Math.random() * 360f).toFloat(),
                    MathUtils.getRandomNumberInRange(-30f, 30f),
                    COLOR,
                    true,
                    0f,
                    0f,
                    duration
                )
            }
        }
    }

    private class GreyStabTrailColorPlugin(
        layer: CombatEngineLayers?,
        beam: BeamAPI?,
        textureSprite: SpriteAPI?
    ) : CustomBeamTrail(layer, beam, textureSprite) {

        /**
         * Makes this trail use the pulsing node class below.
         */
        override fun createTrailNode(): CustomBeamTrail.TrailNode {
            return GreyStabColorTrailNode()
        }
    }

    private class GreyStabColorTrailNode : CustomBeamTrail.TrailNode() {

        init {
            // Random starting phase so nodes do not pulse in step.
            elapsed = MathUtils.getRandomNumberInRange(0f, 8f)
        }

        override fun advance(amount: Float, index: Int) {
            // The sine term is floored at -5, so radius runs 25 to 45: elapsed 0 gives 30, sine 1
            // gives 45, and sine -1 gives -15 raised to -5, so 25.
            radius = (30f + (15f * FastTrig.sin((elapsed * 2f).toDouble())).coerceAtLeast(-5.0)).toFloat()
        }
    }

    companion object {
        /**
         * Shared by particles, explosions, hit sprites and both trails' override color.
         */
        val COLOR = Color(255, 151, 253, 255)
    }
}
