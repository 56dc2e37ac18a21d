/*
 * Gives two eye weapons extra base range while they point near the centre of their mounting arc.
 * init registers one range listener per ship. That listener works out the bonus whenever the game
 * asks for it, and the per-frame advance does nothing.
 */
package data.scripts.weapons

import com.fs.starfarer.api.combat.CombatEngineAPI
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin
import com.fs.starfarer.api.combat.ShipAPI
import com.fs.starfarer.api.combat.WeaponAPI
import com.fs.starfarer.api.combat.WeaponEffectPluginWithInit
import com.fs.starfarer.api.combat.listeners.WeaponBaseRangeModifier

import kotlin.math.abs

import org.lazywizard.lazylib.MathUtils

class FOB_DwellerEyeEveryFrameEffect : WeaponEffectPluginWithInit, EveryFrameWeaponEffectPlugin {

    class EyeRangeModifier : WeaponBaseRangeModifier {
        /**
         * Neutral percent and multiplier values, so only the flat bonus applies.
         */
        override fun getWeaponBaseRangePercentMod(ship: ShipAPI?, weapon: WeaponAPI?): Float = 0f

        override fun getWeaponBaseRangeMultMod(ship: ShipAPI?, weapon: WeaponAPI?): Float = 1f

        /**
         * The bonus falls linearly from 200 at the arc's centre to 0 at 10 degrees off; for
         * example, 4 degrees off gives 200 × 0.6 = 120. The centre is the arc facing plus the
         * ship's facing, or the arc facing alone when there is no ship.
         */
        override fun getWeaponBaseRangeFlatMod(ship: ShipAPI?, weapon: WeaponAPI): Float {
            val id = weapon.spec?.weaponId
            if (id == "FOB_beholdereye" || id == "FOB_dwellereye") {
                val towardsMidDiff = abs(
                    MathUtils.getShortestRotation(
                        weapon.currAngle,
                        (weapon.arcFacing + (ship?.facing ?: 0f))
                    )
                )
                if (towardsMidDiff < 10f) return 200f * (1f - towardsMidDiff / 10f)
            }
            return 0f
        }
    }

    override fun init(weapon: WeaponAPI?) {
        // One listener per ship serves all of its eyes, so two eyes do not stack their bonuses.
        val ship = weapon?.ship ?: return
        if (!ship.hasListenerOfClass(EyeRangeModifier::class.java)) ship.addListener(EyeRangeModifier())
    }

    override fun advance(amount: Float, engine: CombatEngineAPI?, weapon: WeaponAPI?) {}
}
