/*
 * Implements a hull mod for hulls whose ids start with FOB that, while the ship is in the player's
 * fleet, spends the cargo commodity FOB_evolver once per new clock day. advanceInCampaign keeps
 * one SoulFusionFrameworkBuff on each fleet member; the buff's advance counts day changes, and
 * needUpdate spends one pending day. That spending fills a revive pool that removes a random
 * d-mod, raises crewCapacityPenaltyFactor, which applyEffectsBeforeShipCreation turns into a
 * minimum-crew cut, and swaps in the built-in mod at 0.5. Evolver spent is added to the captain's
 * memory, where getDeepLevel turns the running total into a level that grants combat bonuses. The
 * tooltip reads the same buff and memory.
 */
package data.hullmods

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.campaign.BuffManagerAPI.Buff
import com.fs.starfarer.api.characters.PersonAPI
import com.fs.starfarer.api.combat.BaseHullMod
import com.fs.starfarer.api.combat.MutableShipStatsAPI
import com.fs.starfarer.api.combat.ShipAPI
import com.fs.starfarer.api.combat.ShipAPI.HullSize as ShipHullSize
import com.fs.starfarer.api.fleet.FleetMemberAPI
import com.fs.starfarer.api.impl.campaign.DModManager
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel
import com.fs.starfarer.api.ui.Alignment
import com.fs.starfarer.api.ui.TooltipMakerAPI
import com.fs.starfarer.api.util.Misc
import com.fs.starfarer.api.util.WeightedRandomPicker

import data.scripts.utils.fobs.BorkenTransformer
import data.scripts.utils.fobs.Constants
import data.scripts.utils.fobs.FOB_Misc
import data.scripts.utils.fobs.FOB_Sect
import data.scripts.utils.fobs.ui.HighlightedTextParser

import java.awt.Color
import java.util.EnumMap

open class FOB_SoulFusionFramework : BaseHullMod() {
    companion object {
        /**
         * Evolver spent per funded fusion day, by hull size, halved by integer division for the
         * ZYART sect. Sizes with no entry read as 0 at every lookup.
         */
        protected val FUSION_CONSUME_MAP = EnumMap<ShipHullSize, Int>(ShipHullSize::class.java)
        /**
         * Most evolver moved into the revive pool per day, further limited by cargo and by the
         * room left in the pool.
         */
        protected val REVIVE_CONSUME_MAP = EnumMap<ShipHullSize, Int>(ShipHullSize::class.java)
        /**
         * Pool total that pays for one d-mod removal; a cruiser at 20 per day needs 10 fully
         * funded days per removal.
         */
        protected val REVIVE_CAPACITY_MAP = EnumMap<ShipHullSize, Int>(ShipHullSize::class.java)

        init {
            FUSION_CONSUME_MAP[ShipHullSize.FRIGATE] = 2
            FUSION_CONSUME_MAP[ShipHullSize.DESTROYER] = 4
            FUSION_CONSUME_MAP[ShipHullSize.CRUISER] = 8
            FUSION_CONSUME_MAP[ShipHullSize.CAPITAL_SHIP] = 16

            REVIVE_CONSUME_MAP[ShipHullSize.FRIGATE] = 10
            REVIVE_CONSUME_MAP[ShipHullSize.DESTROYER] = 10
            REVIVE_CONSUME_MAP[ShipHullSize.CRUISER] = 20
            REVIVE_CONSUME_MAP[ShipHullSize.CAPITAL_SHIP] = 20

            REVIVE_CAPACITY_MAP[ShipHullSize.FRIGATE] = 50
            REVIVE_CAPACITY_MAP[ShipHullSize.DESTROYER] = 100
            REVIVE_CAPACITY_MAP[ShipHullSize.CRUISER] = 200
            REVIVE_CAPACITY_MAP[ShipHullSize.CAPITAL_SHIP] = 400
        }

        const val BUFF_ID = "FOB_soulFusionFramework"
        /**
         * Captain memory entry holding the running total of evolver ever spent on that captain's
         * ship, not the progress within one level; the dollar sign is escaped so Kotlin does not
         * treat it as a template.
         */
        const val MEM_DEEP_AWARENESS_KEY = "\$FOB_deepLevel"
        const val MAX_DEEP_AWARENESS_LEVEL = 7

        @JvmStatic
        fun gainNewAwareness(person: PersonAPI) {
            // Seeds the total with 100 only when it is missing or 0, which is exactly the
            // threshold for level 1; any existing total is left unchanged.
            val level = person.memoryWithoutUpdate[MEM_DEEP_AWARENESS_KEY] as Int? ?: 0
            if (level == 0) {
                person.memoryWithoutUpdate[MEM_DEEP_AWARENESS_KEY] = 100
            }
        }

        /**
         * Level i costs 100 + 100*i more than the level before it, so levels 1 to 7 need totals of
         * 100, 300, 600, 1000, 1500, 2100 and 2800. The loop subtracts each step and returns the
         * first index that drives the total below zero; for example 450 minus 100, 200 and 300
         * goes negative at i = 2, giving level 2, while 2799 gives 6 and 2800 gives 7.
         */
        @JvmStatic
        fun getDeepLevel(captain: PersonAPI): Int {
            var level = captain.memoryWithoutUpdate[MEM_DEEP_AWARENESS_KEY] as Int? ?: 0
            for (i in 0..MAX_DEEP_AWARENESS_LEVEL) {
                level -= 100 + i * 100
                if (level < 0) return i
            }
            // Max
            return MAX_DEEP_AWARENESS_LEVEL
        }

        /**
         * Returns the cumulative total that reaches the level after the given one, the sum of 100
         * + 100*i for i from 0 to level; for level 2 it is 100 + 200 + 300 = 600.
         */
        fun getRequiredEvolverOfDeepLevel(level: Int): Int {
            var quantity = 0
            for (i in 0..level) {
                quantity += 100 + i * 100
            }
            return quantity
        }

        /**
         * Returns the raw running total, so it pairs with the cumulative target above; a null
         * captain or a missing entry gives 0.
         */
        fun getProgressOfCurDeepLevel(captain: PersonAPI?): Int {
            return (captain?.memoryWithoutUpdate?.get(MEM_DEEP_AWARENESS_KEY) ?: 0) as Int
        }

        /**
         * Colour for the ritual section headings and for the ritual names highlighted in the tips.
         */
        @JvmStatic
        val RITUAL_TITLE_COLOR = Color(100, 255, 200)
    }

    override fun applyEffectsBeforeShipCreation(hullSize: ShipHullSize?, stats: MutableShipStatsAPI?, id: String?) {
        // The recovery bonus and the zero break probability apply whatever the buff state; stats
        // must not be null.
        stats!!.dynamic.getMod("individual_ship_recovery_mod").modifyFlat(id, 1000f)
        stats.breakProb.modifyMult(id, 0f)

        // The buff lives on the fleet member, so a ship with no member, or one whose buff
        // advanceInCampaign has not yet created, gets no crew change.
        val fleetMember = stats.fleetMember
        val crewCapacityPenaltyFactor =
            (fleetMember?.buffManager?.getBuff(BUFF_ID) as SoulFusionFrameworkBuff?)?.crewCapacityPenaltyFactor ?: 0f
        if (crewCapacityPenaltyFactor > 0f) {
            // Minimum crew is scaled by 1 minus the factor, so 0.3 leaves 70% and 1.0 leaves 0;
            // the floor keeps the multiplier from going negative.
            stats.minCrewMod.modifyMult(id, (1f - crewCapacityPenaltyFactor).coerceAtLeast(0f))
        }
    }

    override fun applyEffectsAfterShipCreation(ship: ShipAPI, id: String?) {
        // Every bonus below depends on the captain's deep level, so a ship with no captain, or a
        // captain at level 0, gets none.
        val captain = ship.captain ?: return
        val deepLevel = getDeepLevel(captain)
        if (deepLevel > 0) {
            val stats = ship.mutableStats
            // For example, level 5 gives +0.40 flat autofire accuracy and a 15% bonus to each
            // maneuvering stat.
            stats.autofireAimAccuracy.modifyFlat(id, 0.15f + 0.05f * deepLevel)

            val manuBonus = 2.5f + 2.5f * deepLevel
            stats.turnAcceleration.modifyPercent(id, manuBonus)
            stats.acceleration.modifyPercent(id, manuBonus)
            stats.deceleration.modifyPercent(id, manuBonus)
            stats.maxTurnRate.modifyPercent(id, manuBonus)

            // Levels 4 to 7 map to steps 1 to 4, so level 7 gives a 25% weapon turn bonus and
            // recoil multipliers of 0.75.
            if (deepLevel > 3) {
                val deepLevel2 = deepLevel - 3

                // (5 + 5 * x)% weapon turn rate bonus and recoil reduction
                val weaponBonus = 5f + 5f * deepLevel2
                stats.weaponTurnRateBonus.modifyPercent(id, weaponBonus)
                stats.maxRecoilMult.modifyMult(id, 1f - weaponBonus * 0.01f)
                stats.recoilDecayMult.modifyMult(id, 1f - weaponBonus * 0.01f)
                stats.recoilPerShotMult.modifyMult(id, 1f - weaponBonus * 0.01f)
            }

            // Only the top level multiplies phase cloak activation cost, upkeep and cooldown, and
            // the dynamic stat FOB_dsn_cd, by 0.66.
            if (deepLevel == MAX_DEEP_AWARENESS_LEVEL) {
                stats.phaseCloakActivationCostBonus.modifyMult(id, 0.66f)
                stats.phaseCloakUpkeepCostBonus.modifyMult(id, 0.66f)
                stats.phaseCloakCooldownBonus.modifyMult(id, 0.66f)

                stats.dynamic.getStat("FOB_dsn_cd").modifyMult(id, 0.66f)
            }
        }
    }

    override fun advanceInCampaign(member: FleetMemberAPI, amount: Float) {
        // Runs on each campaign advance. Because needUpdate handles at most one pending day per
        // call, any backlog of days is worked off over the calls that follow. updateStats
        // re-applies the hull mod, so a raised penalty factor or a removed d-mod takes effect.
        val buffManager = member.buffManager
        var buff = buffManager.getBuff(BUFF_ID) as SoulFusionFrameworkBuff?
        if (buff == null) {
            buff = SoulFusionFrameworkBuff()
            buffManager.addBuff(buff)
        }
        if (buff.needUpdate(member)) {
            member.updateStats()
        }
    }

    override fun addPostDescriptionSection(
        tooltip: TooltipMakerAPI,
        hullSize: ShipHullSize?,
        ship: ShipAPI?,
        width: Float,
        isForModSpec: Boolean
    ) {
        // Null when there is no ship, fleet member or buff yet; the bullets that show buff values
        // are then left out.
        val buff = ship?.fleetMember?.buffManager?.getBuff(BUFF_ID) as SoulFusionFrameworkBuff?

        // ===== RITUALS =====
        val pad = 5f
        val opad = 10f
        val hl = Misc.getHighlightColor()
        val iconHeight = 80f

        // ===== revive =====

        tooltip.addSectionHeading(
            Constants.mod_i18n["sff_ritual_revive"],
            RITUAL_TITLE_COLOR,
            Misc.getDarkPlayerColor(),
            Alignment.MID,
            pad
        )
        val reviveTip = tooltip.beginImageWithText(Global.getSettings().getSpriteName("FOB_hullMod", "FOB_ritual_revive"), iconHeight)
        reviveTip.setBulletedListMode("-")
        reviveTip.setBulletColor(hl)

        HighlightedTextParser.addPara(reviveTip, pad,
            Constants.mod_i18n["sff_ritual_revive_bullet1"])

        HighlightedTextParser.addPara(
            reviveTip,
            0f,
            Constants.mod_i18n["sff_ritual_revive_bullet2"],
            FOB_Misc.getHullSizeFlatString(REVIVE_CONSUME_MAP)
        )

        HighlightedTextParser.addPara(
            reviveTip,
            0f,
            Constants.mod_i18n["sff_ritual_revive_bullet3"],
            FOB_Misc.getHullSizeFlatString(REVIVE_CAPACITY_MAP)
        )

        if (buff != null) {
            HighlightedTextParser.addPara(reviveTip, 0f, Constants.mod_i18n["sff_ritual_revive_bullet4"], buff.revivePoolCapacity.toString())
        }

        reviveTip.setBulletedListMode(null)
        tooltip.addImageWithText(pad)


        // ===== fusion =====

        tooltip.addSectionHeading(
            Constants.mod_i18n["sff_ritual_fusion"],
            RITUAL_TITLE_COLOR,
            Misc.getDarkPlayerColor(),
            Alignment.MID,
            pad
        )
        val fusionTip =
            tooltip.beginImageWithText(Global.getSettings().getSpriteName("FOB_hullMod", "FOB_ritual_fusion"), iconHeight)
        fusionTip.setBulletedListMode("-")
        fusionTip.setBulletColor(hl)

        HighlightedTextParser.addPara(fusionTip,
            pad,
            Constants.mod_i18n["sff_ritual_fusion_bullet1"])

        // The 1% is the step added to the penalty factor on each funded fusion day in needUpdate.
        HighlightedTextParser.addPara(fusionTip,
            0f,
            Constants.mod_i18n["sff_ritual_fusion_bullet2"],
            FOB_Misc.getHullSizeFlatString(FUSION_CONSUME_MAP),
            "1%")

        // 50% is the factor at which shouldBuiltIn returns true.
        HighlightedTextParser.addPara(fusionTip, 0f, Constants.mod_i18n["sff_ritual_fusion_bullet3"], "50%")

        if (buff != null) {
            // Shown as a truncated whole percent, so 0.37 appears as 37%.
            HighlightedTextParser.addPara(fusionTip, 0f, Constants.mod_i18n["sff_ritual_fusion_bullet4"], "${(buff.crewCapacityPenaltyFactor * 100f).toInt()}%")
        }

        fusionTip.setBulletedListMode(null)
        tooltip.addImageWithText(pad)


        // ===== tips =====

        tooltip.addSectionHeading(
            Constants.mod_i18n["sff_ritual_tips"],
            RITUAL_TITLE_COLOR,
            Misc.getDarkPlayerColor(),
            Alignment.MID,
            pad
        )
        tooltip.setBulletedListMode("- ")
        tooltip.setBulletColor(hl)

        tooltip.addPara(Constants.mod_i18n["sff_ritual_tips_bullet1"],
            pad,
            RITUAL_TITLE_COLOR,
            Constants.mod_i18n["sff_ritual_revive"],
            Constants.mod_i18n["sff_ritual_fusion"])

        HighlightedTextParser.addPara(tooltip,
            0f,
            Constants.mod_i18n["sff_ritual_tips_bullet2"])

        HighlightedTextParser.addPara(tooltip,
            0f,
            Constants.mod_i18n["sff_ritual_tips_bullet3"])

        tooltip.setBulletedListMode(null)


        // ===== DeepAwareness =====

        val captain = ship?.captain
        if (captain != null) {
            tooltip.addSectionHeading(
                Constants.mod_i18n["sff_deepaware_name"],
                Alignment.MID,
                pad
            )

            var deepLevel = getDeepLevel(captain)
            val evolverProgress = getProgressOfCurDeepLevel(captain)
            // Both figures are cumulative; a total of 450 shows as 450 of 600 at level 2.
            val evolverProgressMax = getRequiredEvolverOfDeepLevel(deepLevel)

            // The chance is 0.1% per level below the top and 50% at the top, and it is 0 for the
            // player captain when BorkenTransformer.isPlayerBorken() is true.
            var borkenChance = if (deepLevel == MAX_DEEP_AWARENESS_LEVEL) 0.5f else 0.001f * deepLevel
            if (captain == Global.getSector().playerPerson && BorkenTransformer.isPlayerBorken()) {
                borkenChance = 0f
            }

            var portraitSprite = captain.portraitSprite
            // Rolled again each time the tooltip is built, so the portrait swap and the sound do
            // not persist; the portrait is replaced only if the faction fob exists.
            if (Math.random() < borkenChance) {
                Global.getSector().getFaction("fob")?.let {
                    portraitSprite = it.getPortraits(captain.gender).pick()
                }
                Global.getSoundPlayer().playUISound("ui_soulfusion_dizzy", 1f, 1f)
            }
            val captainTip = tooltip.beginImageWithText(portraitSprite, iconHeight)

            // captain name
            if (!captain.isDefault) {
                captainTip.addPara(captain.nameString, Misc.getBasePlayerColor(), 0f)
            }

            // gray text
            val grayColor = Misc.getGrayColor()
            // A default captain gets only the no-captain note. A named captain with a zero total
            // gets a different gray note but still sees the level lines.
            if (captain.isDefault) {
                captainTip.addPara(Constants.mod_i18n["sff_deepaware_no_captain"], grayColor, pad)
            } else if (evolverProgress <= 0) {
                captainTip.addPara(Constants.mod_i18n["sff_deepaware_nope"], grayColor, pad)
            }

            // The level lines fade from the normal text colour toward the negative highlight by
            // level/7: no tint at level 0, full tint at level 7.
            if (!captain.isDefault) {
                // deep level & progress
                val blend = Misc.interpolateColor(
                    Misc.getTextColor(),
                    Misc.getNegativeHighlightColor(),
                    deepLevel.toFloat() / MAX_DEEP_AWARENESS_LEVEL
                )
                captainTip.addPara(
                    Constants.mod_i18n["sff_deepaware_level"],
                    pad * 0.5f,
                    blend,
                    hl,
                    deepLevel.toString(),
                    MAX_DEEP_AWARENESS_LEVEL.toString()
                )
                // Progress is hidden at the top level because there is no next target.
                if (deepLevel < MAX_DEEP_AWARENESS_LEVEL) {
                    captainTip.addPara(
                        Constants.mod_i18n["sff_deepaware_xp"],
                        pad * 0.5f,
                        blend,
                        hl,
                        evolverProgress.toString(),
                        evolverProgressMax.toString()
                    )
                }
            }
            // attribute effects
            val textColor = Misc.getTextColor()
            captainTip.addSpacer(5f)
            val hlNegative = grayColor
            var tempLevel = deepLevel
            // Every attribute line is shown at every level. A locked line is grayed, names the
            // level that unlocks it, and still shows the value for the current level, which at
            // level 0 is the base 15% and 2.5%.
            var levelEnough = deepLevel > 0
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr1"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "1"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                0.15f.plus(0.05f * tempLevel).times(100f).toInt().toString() + "%"
            )
            // The value is the string form of a Float, so level 1 shows as 5.0%.
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr2"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "1"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                2.5f.plus(2.5f * tempLevel).toString() + "%"
            )
            levelEnough = deepLevel > 3
            // Floored at 1 so that locked lines preview the first unlocked step, which is 10.0%.
            tempLevel = (deepLevel - 3).coerceAtLeast(1)
            val weaponBonus = 5f + 5f * tempLevel
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr3"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "4"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                "$weaponBonus%"
            )
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr4"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "4"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                "$weaponBonus%"
            )
            // Matches the 0.66 multiplier applied above at the top level, shown as 33%.
            levelEnough = deepLevel >= MAX_DEEP_AWARENESS_LEVEL
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr5"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "7"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                "33%"
            )
            captainTip.addPara(
                Constants.mod_i18n["sff_deepaware_attr6"] + ' ' + if (levelEnough) "" else Constants.mod_i18n.format(
                    "sff_deepaware_attr_unlock",
                    "7"
                ),
                0f,
                if (levelEnough) textColor else hlNegative,
                if (levelEnough) hl else hlNegative,
                "33%"
            )

            tooltip.addImageWithText(pad)
        }
    }

    override fun getUnapplicableReason(ship: ShipAPI): String? {
        val hullId = ship.hullSpec.hullId
        // A reason is given only for hulls without the FOB prefix; the built-in check in
        // isApplicableToShip adds none here.
        return if (!hullId.startsWith("FOB")) {
            // Must be FOB
            Global.getSettings().getString("FOB_hullMod", "mustfob")
        } else null
    }

    override fun isApplicableToShip(ship: ShipAPI): Boolean {
        val hullId = ship.hullSpec.hullId
        // Also refused once the built-in version is on the variant, so the regular mod cannot be
        // added next to it.
        return hullId.startsWith("FOB") && !ship.variant.hasHullMod("FOB_soulfusionframework_builtin")
    }

    /**
     * Per-member state kept in the buff manager: pending day count, evolver held in the revive
     * pool, and the fusion penalty factor. apply does nothing; the hull mod reads the fields
     * directly.
     */
    private inner class SoulFusionFrameworkBuff : Buff {
        /**
         * Days seen by advance that needUpdate has not yet processed.
         */
        var needUpdateTimes = 0
        /**
         * Last clock day seen. Because it starts at 0, the first advance counts as a new day
         * unless the clock day is 0.
         */
        var lastDay = 0
        var elapsedDays = 0f
        var crewCapacityPenaltyFactor = 0f
        var revivePoolCapacity = 0
        override fun apply(member: FleetMemberAPI) {}
        override fun getId(): String {
            return BUFF_ID
        }

        override fun isExpired(): Boolean {
            // needUpdate resets elapsedDays on each call, so the buff expires only after more than
            // 180 days with no needUpdate call. A later advanceInCampaign then creates a fresh
            // buff with an empty pool and a zero penalty.
            return elapsedDays > 180f
        }

        override fun advance(days: Float) {
            elapsedDays += days

            val curDay = Global.getSector().clock.day
            // Only the clock's day value is compared, so each advance call adds at most one
            // pending update, however many days it covers.
            if (lastDay != curDay) {
                lastDay = curDay
                needUpdateTimes++
            }
        }

        /**
         * @return Whether the mod should become built-in.
         */
        fun shouldBuiltIn(): Boolean {
            // Reached after about 50 funded fusion days at 0.01 each.
            return crewCapacityPenaltyFactor >= 0.5f
        }

        fun tryBuiltIn(member: FleetMemberAPI) {
            val variant = member.variant
            val builtInMod = "FOB_soulfusionframework_builtin"

            // Replaces the regular mod with the built-in one as a perma mod. The two checks keep
            // the built-in id off the regular list and stop it being added twice.
            variant.removeMod("FOB_soulfusionframework")
            if (variant.nonBuiltInHullmods.contains(builtInMod)) {
                variant.removeMod(builtInMod)
            }
            if (!variant.permaMods.contains(builtInMod)) {
                variant.addPermaMod(builtInMod, false)
            }
        }

        /**
         * @return Needs update stats.
         */
        fun needUpdate(member: FleetMemberAPI): Boolean {
            // Reset on every call, which is what keeps isExpired false while advanceInCampaign
            // keeps calling this.
            elapsedDays = 0f

            // A pending day is used up even when nothing is spent below, for example outside the
            // player fleet or with no evolver in cargo.
            if (needUpdateTimes <= 0) {
                return false
            }
            needUpdateTimes--

            val fleetData = member.fleetData
            val fleet = fleetData?.fleet
            if (fleet != null && fleet.isPlayerFleet) {
                val cargo = fleet.cargo!!
                val srcEvolverQuantity = cargo.getCommodityQuantity("FOB_evolver").toInt()
                if (srcEvolverQuantity == 0) return false
                // A member with no hull spec is costed as a frigate.
                val hullSize = member.hullSpec?.hullSize ?: ShipHullSize.FRIGATE
                var curEvolverQuantity = srcEvolverQuantity

                val maxReviveCapacity = REVIVE_CAPACITY_MAP[hullSize] ?: 0
                val variant = member.variant
                val isZyartSect = FOB_Sect.ZYART.isPlayerSect
                var needUpdateStats = false

                // Candidates are the perma mods tagged dmod, all with the same weight; revive runs
                // only if there is at least one.
                val dModPicker = WeightedRandomPicker<String?>()
                for (hullModID in variant.permaMods) {
                    val hullModSpec = Global.getSettings().getHullModSpec(hullModID)
                    if (hullModSpec.hasTag("dmod")) {
                        dModPicker.add(hullModID)
                    }
                }

                if (!dModPicker.isEmpty) {
                    // revive
                    if (revivePoolCapacity < maxReviveCapacity) {
                        // Revive takes the per-day amount, capped by cargo and by the room left in
                        // the pool; a cruiser with 190 pooled and 5 in cargo moves 5, leaving 195.
                        val evolverToUseInRevive = (REVIVE_CONSUME_MAP[hullSize]?.coerceAtMost(curEvolverQuantity)
                            ?: 0).coerceAtMost(maxReviveCapacity - revivePoolCapacity)
                        if (evolverToUseInRevive >= 1) {
                            curEvolverQuantity -= evolverToUseInRevive
                            revivePoolCapacity += evolverToUseInRevive
                        }
                    }
                    // A full pool is drained by one capacity, one random candidate d-mod is
                    // removed, and a campaign message names the ship and the mod.
                    if (revivePoolCapacity >= maxReviveCapacity) {
                        //Recovery D-Mod
                        revivePoolCapacity -= maxReviveCapacity

                        val pick = dModPicker.pick()
                        DModManager.removeDMod(variant, pick)

                        MessageIntel(
                            Constants.mod_i18n["sff_complete_message"], Misc.getTextColor(),
                            arrayOf(member.shipName, DModManager.getMod(pick).displayName),
                            Misc.getHighlightColor(),
                            Misc.getNegativeHighlightColor()
                        ).apply {
                            icon = member.hullSpec.spriteName
                            Global.getSector().campaignUI.addMessage(this)
                        }
                        needUpdateStats = true
                    }
                }

                // Fusion draws on what revive left, so revive has first claim. Fusion needs its
                // full step, for example 16 for a capital or 8 in the ZYART sect, and each step
                // adds 0.01 to the factor, capped at 1.
                if (crewCapacityPenaltyFactor < 1f) {
                    var evolverToUseInFusion = FUSION_CONSUME_MAP[hullSize] ?: 0
                    if (isZyartSect) evolverToUseInFusion /= 2
                    if (curEvolverQuantity - evolverToUseInFusion >= 0) {
                        curEvolverQuantity -= evolverToUseInFusion
                        crewCapacityPenaltyFactor = (crewCapacityPenaltyFactor + 0.01f).coerceAtMost(1f)
                        needUpdateStats = true
                    }
                }

                // Checked on every funded day; once the factor reaches the threshold, the built-in
                // swap is attempted each time.
                if (shouldBuiltIn()) {
                    tryBuiltIn(member)
                }

                // Cargo loses exactly what revive and fusion took. The same amount is added to a
                // named captain's running total, which is what raises their deep level.
                val evolverToCost = srcEvolverQuantity - curEvolverQuantity
                cargo.removeCommodity("FOB_evolver", evolverToCost)

                val captain = member.captain
                if (captain != null && !captain.isDefault) {
                    val totalCost = captain.memoryWithoutUpdate[MEM_DEEP_AWARENESS_KEY] as Int? ?: 0
                    captain.memoryWithoutUpdate[MEM_DEEP_AWARENESS_KEY] = totalCost + evolverToCost
                }
                // True only when a d-mod was removed or the penalty rose; a change to the pool
                // alone needs no stat refresh.
                return needUpdateStats
            }
            return false
        }
    }
}
