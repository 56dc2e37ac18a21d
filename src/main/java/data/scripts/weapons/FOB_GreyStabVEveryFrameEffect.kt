/*
 * Drives a weapon's charge-up each frame: a rising sound, colored particles and, on phase ships,
 * firing while phased. The first unpaused frame reads the cooldown into an interval and sets the
 * color and phase flags. After that, chargeVoiceInit gates the sound: it is cleared when the sound
 * plays and set again once one cooldown's length of time has passed.
 */
package data.scripts.weapons

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.combat.CombatEngineAPI
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin
import com.fs.starfarer.api.combat.WeaponAPI
import com.fs.starfarer.api.util.IntervalUtil

import data.scripts.utils.fobs.FOB_Misc

import java.awt.Color

class FOB_GreyStabVEveryFrameEffect : EveryFrameWeaponEffectPlugin {


    /**
     * Charging is detected as a rise over this value from the previous frame.
     */
    private var lastChargeLevel = 0f
    private var nextChargeInterval: IntervalUtil? = null
    /**
     * True means the rise sound may play.
     */
    private var chargeVoiceInit = true

    private var isColorBeam = false

    private var isUsedByFOB = false

    override fun advance(amount: Float, engine: CombatEngineAPI, weapon: WeaponAPI) {
        if (engine.isPaused) return

        // Runs on the first unpaused frame only; the cooldown is read once here, and the re-arm
        // branch is skipped that frame.
        if (nextChargeInterval == null) {
            val duration = weapon.cooldown
            nextChargeInterval = IntervalUtil(duration, duration)

            // Weapon ids ending in "color" use the pink blend target.
            isColorBeam = weapon.spec?.weaponId?.endsWith("color") ?: false
            isUsedByFOB = weapon.ship?.phaseCloak?.specAPI?.id?.startsWith("FOB_deepspace") ?: false

        } else if (!chargeVoiceInit) {

            nextChargeInterval!!.advance(amount)
            if (nextChargeInterval!!.intervalElapsed()) {
                chargeVoiceInit = true
            }
        }

        // Scales particle amount and spread by mount size.
        val sizeFactor = when (weapon.size) {
            WeaponAPI.WeaponSize.SMALL -> 0.4f
            WeaponAPI.WeaponSize.MEDIUM -> 0.6f
            WeaponAPI.WeaponSize.LARGE -> 1f
        }

        // 充能
        val chargeLevel = weapon.chargeLevel
        val ship = weapon.ship
        // Only while charge is rising and the weapon is firing.
        if (chargeLevel > lastChargeLevel && weapon.isFiring) {

            if (chargeVoiceInit) {
                Global.getSoundPlayer()
                    .playSound(
                        "FOB_greystab_v_raise",
                        1f, 1f,
                        weapon.location,
                        ship.velocity
                    )
                chargeVoiceInit = false
            }

            val color = if (isColorBeam) {
                // chargeLevel is the weight between the two colors.
                FOB_Misc.colorBlend(COLOR_FROM, COLOR_PINK_TO, chargeLevel)
            } else {
                FOB_Misc.colorBlend(COLOR_FROM, COLOR_TO, chargeLevel)
            }

            // 10 × sizeFactor × 60 × amount ties output to frame time: a medium weapon at amount
            // 1/60 gives 6; range and spread grow with chargeLevel.
            FOB_Misc.ChargeUpParticle(
                engine, weapon, chargeLevel, lastChargeLevel,
                360f, 1f, color, 10f * sizeFactor * 60f * amount,
                120f * chargeLevel * sizeFactor, 30f * chargeLevel * sizeFactor,
                15f, 0.5f * (1f - chargeLevel) + 0.3f, 8f, 3f, 0f, 0f, false
            )
        }

        // Updated every frame, even when not firing, so the next comparison uses this frame's
        // level.
        lastChargeLevel = chargeLevel


        // 幻速时仍然可以开炮
        if (isUsedByFOB && ship.isPhased) {
            // Zeroing cooldown each phased frame lets the weapon keep firing.
            weapon.setRemainingCooldownTo(0f)
        }
    }

    companion object {
        private val COLOR_FROM = Color(220, 255, 160, 255)
        private val COLOR_TO = Color(151, 235, 255, 255)
        private val COLOR_PINK_TO = Color(255, 100, 219, 255)
    }
}
