/*
 * Drives one beam's effects each frame. It builds a textured trail along the beam once. While the
 * beam is at full brightness on a ship, it fires shield-piercing EMP arcs on a timer fed by
 * damage-tick time. While the beam is at least half bright, it flickers small visual arcs at the
 * muzzle. The fields carry the trail, the timer and the previous frame's tick state between calls,
 * and the trail is bound to the first beam passed in.
 */
package data.scripts.weapons

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.combat.BeamAPI
import com.fs.starfarer.api.combat.BeamEffectPlugin
import com.fs.starfarer.api.combat.CombatEngineAPI
import com.fs.starfarer.api.combat.CombatEngineLayers
import com.fs.starfarer.api.combat.DamageType
import com.fs.starfarer.api.combat.ShipAPI
import com.fs.starfarer.api.graphics.SpriteAPI
import com.fs.starfarer.api.util.IntervalUtil
import com.fs.starfarer.api.util.Misc

import data.scripts.utils.fobs.FOB_Misc
import data.scripts.utils.fobs.visual.CustomBeamTrail

import org.lazywizard.lazylib.FastTrig
import org.lazywizard.lazylib.MathUtils
import org.lazywizard.lazylib.VectorUtils
import org.lwjgl.util.vector.Vector2f

class FOB_DwellerEyeBeamEffect : BeamEffectPlugin {
    override fun advance(amount: Float, engine: CombatEngineAPI, beam: BeamAPI) {
        if (engine.isPaused) return
        // Built on the first unpaused frame only, so the beam width and fringe colour read here
        // stay fixed for the trail's life.
        if (trail == null) {
            trail = DwellerEyeTrailPlugin(
                CombatEngineLayers.ABOVE_PARTICLES_LOWER, beam,
                Global.getSettings().getSprite("trail_fob", "trail_zappy2")
            ).apply {
                setNodeInterval(50f)
                setTexPerNode(0.1f)
                setOverrideColor(beam.fringeColor)
                setTexScrollSpeedMultiplier(-0.75f)
                setNodeRadiusMultiplier(beam.width / 10f)
                setExtraAlphaMult(0.6f)
                setNodeTransitionMode(1)
            }
        }
        val target = beam.damageTarget
        if (target is ShipAPI && beam.brightness >= 1f) {
            var dur = beam.damage.dpsDuration
            // Only the first frame of each run of nonzero tick durations feeds the timer. For
            // durations 0, 0.1, 0.1 the timer gets 0.1 once, because the second 0.1 follows a
            // nonzero frame. The flag is updated after this read, so it always describes the
            // previous frame.
            if (!wasZero) dur = 0f
            wasZero = beam.damage.dpsDuration <= 0
            fireInterval.advance(dur)
            if (fireInterval.intervalElapsed()) {
                val hitShield = target.shield != null && target.shield.isWithinArc(beam.to)
                // Pierce odds rise with hard flux. At 60% hard flux and a multiplier of 1 the
                // chance is 0.5, while at 10% or less it is zero or negative and never passes the
                // roll.
                var pierceChance = (target.hardFluxLevel - 0.1f)
                pierceChance *= target.mutableStats.dynamic.getValue("shield_pierced_mult")
                val piercedShield =
                    hitShield && Math.random().toFloat() < pierceChance
                // A hull hit, or a hit outside the shield arc, always arcs; a hit on the shield
                // arcs only after a successful pierce roll.
                if (!hitShield || piercedShield) {
                    val point = beam.rayEndPrevFrame
                    // The arc deals a quarter of the beam's damage plus EMP of half its flux
                    // component, and starts at the previous frame's ray end.
                    val emp = beam.damage.fluxComponent * 0.5f
                    val dam = beam.damage.damage * 0.25f
                    engine.spawnEmpArcPierceShields(
                        beam.source, point, beam.damageTarget,
                        beam.damageTarget,
                        DamageType.ENERGY,
                        dam,  // damage
                        emp,  // emp
                        100000f,  // max range
                        "tachyon_lance_emp_impact",
                        beam.width + 5f,
                        beam.fringeColor,
                        beam.coreColor
                    )
                }
            }
        }
        if (beam.brightness < 0.5f) return

        // The chance per frame scales with frame time, giving about ten flickers a second. Each
        // one ends three units above the muzzle point.
        if (FOB_Misc.nextFloat() < 10f * amount) {
            val offset = Vector2f(0f, 3f)
            VectorUtils.rotate(offset, 0f, offset)
            Vector2f.add(offset, beam.from, offset)
            engine.spawnEmpArcVisual(
                beam.from, null, offset, null,
                300f,
                Misc.scaleAlpha(beam.fringeColor, 0.5f), beam.coreColor
            ).apply { setSingleFlickerMode() }
        }
    }

    /**
     * Created lazily in advance and kept for the plugin's life.
     */
    private var trail: DwellerEyeTrailPlugin? = null
    private class DwellerEyeTrailNode : CustomBeamTrail.TrailNode() {
        init {
            // A random starting phase from 0 to 8 keeps neighbouring nodes pulsing out of step.
            elapsed = MathUtils.getRandomNumberInRange(0f, 8f)
        }

        override fun advance(amount: Float, index: Int) {
            // Radius swings between 5 and 15, since the sine term runs from -5 to 5 around a base
            // of 10.
            radius = (10f + (-5.0).coerceAtLeast(5f * FastTrig.sin((elapsed * 2f).toDouble()))).toFloat()
        }
    }

    private class DwellerEyeTrailPlugin(
        layer: CombatEngineLayers?, beam: BeamAPI?,
        textureSprite: SpriteAPI?
    ) :
        CustomBeamTrail(layer, beam, textureSprite) {
        override fun createTrailNode(): TrailNode {
            return DwellerEyeTrailNode()
        }
    }

    /**
     * True when the previous frame had no damage tick; it starts true so the first tick counts.
     */
    private var wasZero = true
    /**
     * Arc timer that elapses after 0.2 to 0.3 seconds of counted tick time.
     */
    private val fireInterval = IntervalUtil(0.2f, 0.3f)
}
