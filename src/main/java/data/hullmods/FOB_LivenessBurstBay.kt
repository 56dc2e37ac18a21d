/*
 * Weakens the fighters of the carrying ship early in combat and strengthens them later. The combat
 * time is counted in the ship's custom data. For the first 90 s, newly spawned fighters take extra
 * armor damage, scaled down linearly with time. After that their speed and weapon damage rise
 * linearly, reaching full strength 270 s later. The player's ship shows the current value as
 * status entries, and the tooltip lists the same constants.
 */
package data.hullmods

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.combat.BaseHullMod
import com.fs.starfarer.api.combat.ShipAPI
import com.fs.starfarer.api.ui.TooltipMakerAPI
import data.scripts.utils.fobs.Constants
import data.scripts.utils.fobs.ui.HighlightedTextParser
import kotlin.math.roundToInt

class FOB_LivenessBurstBay : BaseHullMod() {
    companion object {
        private const val KEY = "FOB_livenessBurstElapsed"
        private const val DAMAGE_BONUS = 25f
        private const val SPEED_BONUS = 25f
        private const val ARMOR_DAMAGE_TAKEN_PENALTY = 50f
        private const val PENALTY_DURATION = 90f
        private const val BONUS_DURATION = 270f
    }

    override fun addPostDescriptionSection(
        tooltip: TooltipMakerAPI,
        hullSize: ShipAPI.HullSize,
        ship: ShipAPI,
        width: Float,
        isForModSpec: Boolean,
    ) {
        // Bulleted mode is switched off again at the end so later tooltip sections are not
        // bulleted.
        tooltip.setBulletedListMode("- ")
        HighlightedTextParser.addPara(tooltip, 10f, Constants.mod_i18n["lbb_bullet1"])
        HighlightedTextParser.addPara(
            tooltip,
            0f,
            Constants.mod_i18n["lbb_bullet2"],
            PENALTY_DURATION.roundToInt().toString(),
            "${ARMOR_DAMAGE_TAKEN_PENALTY.roundToInt()}%",
        )
        HighlightedTextParser.addPara(
            tooltip,
            0f,
            Constants.mod_i18n["lbb_bullet3"],
            BONUS_DURATION.roundToInt().toString(),
            "${DAMAGE_BONUS.roundToInt()}%",
            "${SPEED_BONUS.roundToInt()}%",
        )
        tooltip.setBulletedListMode(null)
    }

    override fun advanceInCombat(
        ship: ShipAPI,
        amount: Float,
    ) {
        // A missing entry counts as zero, so timing starts on the first combat frame this runs for
        // the ship.
        var elapsed = (ship.customData[KEY] as Float?) ?: 0f
        elapsed += amount
        ship.setCustomData(KEY, elapsed)

        if (ship == Global.getCombatEngine().playerShip) {
            if (elapsed < PENALTY_DURATION) {
                // The penalty falls linearly from 50% to 0. Example: at 45 s it is 50 × 0.5 = 25%.
                val percentage = (ARMOR_DAMAGE_TAKEN_PENALTY * (1f - elapsed / PENALTY_DURATION)).roundToInt()
                Global.getCombatEngine().maintainStatusForPlayerShip(
                    KEY,
                    "graphics/icons/hullsys/targeting_feed.png",
                    spec.displayName,
                    Constants.mod_i18n["lbb_status_debuff"] + " + $percentage%",
                    true,
                )
            } else {
                // The factor ramps from 0 at 90 s to 1 at 360 s. Example: at 225 s the factor is
                // 0.5, which gives 13% after rounding 12.5.
                val factor = ((elapsed - PENALTY_DURATION) / BONUS_DURATION).coerceAtMost(1f)
                val percentage1 = (factor * DAMAGE_BONUS).roundToInt()
                val percentage2 = (factor * SPEED_BONUS).roundToInt()
                Global.getCombatEngine().maintainStatusForPlayerShip(
                    KEY,
                    "graphics/icons/hullsys/targeting_feed.png",
                    spec.displayName,
                    Constants.mod_i18n["lbb_status_buff1"] + " + $percentage1%",
                    false,
                )
                // A separate key lets both bonuses show as separate status entries at once.
                Global.getCombatEngine().maintainStatusForPlayerShip(
                    KEY + "_2",
                    "graphics/icons/hullsys/targeting_feed.png",
                    spec.displayName,
                    Constants.mod_i18n["lbb_status_buff2"] + " + $percentage2%",
                    false,
                )
            }
        }
    }

    override fun applyEffectsToFighterSpawnedByShip(
        fighter: ShipAPI,
        ship: ShipAPI,
        id: String,
    ) {
        // Each fighter gets the values for the time at which this is called. Example: at 30 s the
        // armor damage taken multiplier is 1 + 0.5 × (2/3) ≈ 1.33.
        val elapsed = (ship.customData[KEY] as Float?) ?: 0f
        val stats = fighter.mutableStats
        if (elapsed < PENALTY_DURATION) {
            stats.armorDamageTakenMult.modifyMult(id, 1f + ARMOR_DAMAGE_TAKEN_PENALTY * 0.01f * (1f - elapsed / PENALTY_DURATION))
        } else {
            val factor = ((elapsed - PENALTY_DURATION) / BONUS_DURATION).coerceAtMost(1f)
            stats.maxSpeed.modifyMult(id, 1f + factor * SPEED_BONUS * 0.01f)
            stats.ballisticWeaponDamageMult.modifyMult(id, 1f + factor * DAMAGE_BONUS * 0.01f)
            stats.energyWeaponDamageMult.modifyMult(id, 1f + factor * DAMAGE_BONUS * 0.01f)
            stats.missileWeaponDamageMult.modifyMult(id, 1f + factor * DAMAGE_BONUS * 0.01f)
        }
    }
}
