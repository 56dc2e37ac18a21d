/*
 * Applies a defensive hull mod and keeps its tooltip text. Before the ship exists it scales EMP,
 * beam, high-explosive and kinetic damage-taken multipliers by hull size. After the ship is
 * created it strips blocked hullmods from ships whose original owner is -1, and it attaches a
 * listener that cuts damage from fighters. Each unpaused combat frame it advances the per-ship
 * armor data that FOB_LocalData holds for a living ship. The static ReduceIt helpers are
 * independent of that flow: they claw back half of the non-FOB modifiers on a stat.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.MutableStat.StatMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.FOB_LocalData;
import data.scripts.utils.FOB_BorkenArmorData;
import data.scripts.utils.fobs.Constants;
import data.scripts.utils.fobs.FOB_Misc;
import data.scripts.utils.fobs.ui.HighlightedTextParser;
import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

public class FOB_BorkenArmor extends BaseHullMod {

    /**
     * These ids are removed at ship creation and also refused by isApplicableToShip, so both paths
     * must stay in step.
     */
    private static final Set<String> BLOCKED_HULLMODS = new HashSet<>();
    /**
     * Percent of EMP damage removed, by hull size. applyEffectsBeforeShipCreation unboxes the
     * lookup, so a hull size with no entry makes it throw.
     */
    private static final Map<ShipAPI.HullSize, Float> EMP_REDUCTION_MAP = new HashMap<>();
    /**
     * Percent of beam damage removed. It shrinks as the hull grows, the opposite of the EMP table.
     */
    private static final Map<ShipAPI.HullSize, Float> BEAM_REDUCTION_MAP = new HashMap<>();
    /**
     * Used as 0.67 for high-explosive and fighter damage (-33%) and as 2 - 0.67 = 1.33 for kinetic
     * (+33%). The tooltip hard-codes "+33%" and "-33%", so changing this value leaves the tooltip
     * out of date.
     */
    private static final float DAMAGE_TWEAK_MULTIPLIER = 0.67f;
    private static final float REDUCE_FACTOR = 0.5f;
    /**
     * This id begins with "FOB", so the ReduceIt loops skip the modifier they wrote on an earlier
     * call. Reusing the id overwrites that earlier reduction instead of stacking on it.
     */
    private static final String REDUCE_ID = "FOB_aooiReduce";

    /**
     * Looks up the same per-ship data that advanceInCombat advances, but it goes through
     * getDataWithNull rather than getData.
     */
    public static FOB_BorkenArmorData getAOOIData(ShipAPI ship) {
        return FOB_LocalData.getDataWithNull(FOB_BorkenArmorData.CREATOR, ship);
    }

    static {
        BLOCKED_HULLMODS.add("armoredweapons");
        BLOCKED_HULLMODS.add("heavyarmor");

        EMP_REDUCTION_MAP.put(ShipAPI.HullSize.FIGHTER, 30f);
        EMP_REDUCTION_MAP.put(ShipAPI.HullSize.FRIGATE, 40f);
        EMP_REDUCTION_MAP.put(ShipAPI.HullSize.DESTROYER, 50f);
        EMP_REDUCTION_MAP.put(ShipAPI.HullSize.CRUISER, 60f);
        EMP_REDUCTION_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 70f);

        BEAM_REDUCTION_MAP.put(ShipAPI.HullSize.FIGHTER, 55f);
        BEAM_REDUCTION_MAP.put(ShipAPI.HullSize.FRIGATE, 50f);
        BEAM_REDUCTION_MAP.put(ShipAPI.HullSize.DESTROYER, 45f);
        BEAM_REDUCTION_MAP.put(ShipAPI.HullSize.CRUISER, 40f);
        BEAM_REDUCTION_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 35f);
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // Only ships whose original owner is -1 lose blocked mods. A warning sound plays once for
        // each mod removed.
        if (ship.getOriginalOwner() == -1) {
            for (String hullModId : BLOCKED_HULLMODS) {
                if (ship.getVariant().getHullMods().contains(hullModId)) {
                    ship.getVariant().removeMod(hullModId);
                    Global.getSoundPlayer().playUISound("cr_allied_warning", 1f, 1f);
                }
            }
        }

        // Each call registers a fresh listener on the ship.
        ship.addListener(new FighterDamageTakenModifier());
    }

    /**
     * The combat engine passes the damage source as param: a ship, a projectile or a beam. Damage
     * that traces back to a fighter is multiplied by DAMAGE_TWEAK_MULTIPLIER. Returning ID reports
     * that the damage was modified, and returning null leaves it untouched.
     */
    private static final class FighterDamageTakenModifier implements DamageTakenModifier {
        private static final String ID = "FOB_fighterDamageReduction";

        @Override
        public String modifyDamageTaken(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
            // A ShipAPI param means the ship itself dealt the damage, so its own fighter flag is
            // checked.
            if (param instanceof ShipAPI) {
                if (((ShipAPI) param).isFighter()) {
                    damage.getModifier().modifyMult(ID, DAMAGE_TWEAK_MULTIPLIER);
                    return ID;
                }
            } else if (param instanceof DamagingProjectileAPI) {
                // Projectiles carry their firing ship. A null source is treated as not a fighter.
                ShipAPI source = ((DamagingProjectileAPI) param).getSource();
                if (source != null && source.isFighter()) {
                    damage.getModifier().modifyMult(ID, DAMAGE_TWEAK_MULTIPLIER);
                    return ID;
                }
            } else if (param instanceof BeamAPI) {
                ShipAPI source = ((BeamAPI) param).getSource();
                if (source != null && source.isFighter()) {
                    damage.getModifier().modifyMult(ID, DAMAGE_TWEAK_MULTIPLIER);
                    return ID;
                }
            }
            return null;
        }
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Worked values for a cruiser: EMP 1 - 60/100 = 0.4, beam 1 - 40/100 = 0.6, high-explosive
        // 0.67 and kinetic 1.33.
        stats.getEmpDamageTakenMult().modifyMult(id, 1 - EMP_REDUCTION_MAP.get(hullSize) / 100.0f);
        stats.getBeamDamageTakenMult().modifyMult(id, 1 - BEAM_REDUCTION_MAP.get(hullSize) / 100.0f);
        stats.getHighExplosiveDamageTakenMult().modifyMult(id, DAMAGE_TWEAK_MULTIPLIER);
        stats.getKineticDamageTakenMult().modifyMult(id, 2f - DAMAGE_TWEAK_MULTIPLIER);
    }

    /**
     * Fallback used when there is no ship. Index 0 shows the fixed 40%~70% range instead of the
     * live repair factor.
     */
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return "40%~70%" + Constants.mod_i18n.get("ps_armor_adaptive");
        } else if (index == 1) {
            return String.format("%.1f", 4f);
        } else if (index == 2) {
            return "10";
        }
        return null;
    }

    /**
     * With a ship, index 0 shows the live repair factor rounded to a whole percent, so 0.553
     * becomes 55.3, which rounds to 55 and is shown as "55% ". Every other case falls through to
     * the superclass.
     */
    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        if (index == 0 && ship != null) {
            float percent =  Math.round(FOB_BorkenArmorData.getAdaptiveArmorRepairFactor(ship) * 100f);
            return (int) percent + "% " + Constants.mod_i18n.get("ps_armor_adaptive");
        }
        return super.getDescriptionParam(index, hullSize, ship);
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        Collection<String> hullmods = ship.getVariant().getHullMods();
        // The mod is refused when any blocked hullmod is already installed.
        return Collections.disjoint(hullmods, BLOCKED_HULLMODS);
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        return Global.getSettings().getString("FOB_hullMod", "borkenArmor_reason");
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // Returning while paused stops the armor data from ticking during a pause. Dead ships are
        // skipped below.
        if (engine.isPaused()) {
            return;
        }

        if (ship.isAlive()) {
            FOB_BorkenArmorData armorData = FOB_LocalData.getData(FOB_BorkenArmorData.CREATOR, ship);
            armorData.advance(ship, amount);
        }
    }

    /**
     * Builds the damage table, the armor-repair block and the blocked-mod list. The kinetic,
     * high-explosive and fighter figures are literal strings that mirror DAMAGE_TWEAK_MULTIPLIER.
     * The EMP and beam rows are built from the reduction maps.
     */
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 10f;
        float tableWidth = width - 5f;
        Color positiveColor = Misc.getPositiveHighlightColor();
        Color negativeColor = Misc.getNegativeHighlightColor();
        Color h = Misc.getBasePlayerColor();
        tooltip.addSectionHeading(Constants.mod_i18n.get("ps_damageTweak"), Alignment.MID, pad);
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(),
                20f, Constants.mod_i18n.get("ps_damageSource"), tableWidth * 0.45f,
                Constants.mod_i18n.get("ps_damageFactor"), tableWidth * 0.55f);
        tooltip.addRow(new Color(197, 181, 158),DamageType.KINETIC.getDisplayName(), negativeColor, "+33%");
        tooltip.addRow(new Color(204, 52, 58), DamageType.HIGH_EXPLOSIVE.getDisplayName(), positiveColor, "-33%");
        tooltip.addRow(h, Constants.mod_i18n.get("ps_damageType_emp"), positiveColor, "-" + FOB_Misc.getHullSizePercentString(EMP_REDUCTION_MAP));
        Color highlightColor = Misc.getHighlightColor();
        tooltip.addRow(highlightColor,Constants.mod_i18n.get("ps_damageType_beam"), positiveColor, "-" + FOB_Misc.getHullSizePercentString(BEAM_REDUCTION_MAP));
        tooltip.addRow(highlightColor,Constants.mod_i18n.get("ps_damageType_fighter"), positiveColor, "-33%");
        // "N/A" is the text for an empty table. The table always has five rows here.
        tooltip.addTable("N/A", 0, pad);

        tooltip.addSectionHeading(Constants.mod_i18n.get("ps_title0"), Alignment.MID, pad * 2f);
        TooltipMakerAPI text = tooltip.beginImageWithText("graphics/icons/hullsys/FOB_aooi.png", 64);
        text.addPara(Constants.mod_i18n.get("ps_armorRegen_title"), Color.cyan, 0f);
        text.setBulletedListMode("- ");
        HighlightedTextParser.parse(Constants.mod_i18n.get("ps_armorRegen_bullet1"), "8").addPara(text, 5f);
        String armorRepairThreshold;
        // With a ship, the real repair threshold is shown, for example 0.6 becomes "60%". Without
        // one, a fixed "60%~40%" range is shown.
        if (ship != null) {
            armorRepairThreshold = Math.round(FOB_BorkenArmorData.getArmorRepairThreshold(ship) * 100f) + "%";
        } else {
            armorRepairThreshold = 60 + "%~" + 40 + "%";
        }
        HighlightedTextParser.parse(Constants.mod_i18n.get("ps_armorRegen_bullet2"), armorRepairThreshold,
                Constants.mod_i18n.get("ps_armor_adaptive")).addPara(text, 0f);
        HighlightedTextParser.parse(Constants.mod_i18n.get("ps_armorRegen_bullet3")).addPara(text, 0f);
        // Bullet mode is reset before the image block is closed, so later text is not bulleted.
        text.setBulletedListMode(null);
        tooltip.addImageWithText(pad);
        tooltip.addPara(StringLib.blockHullMods(BLOCKED_HULLMODS.toArray(new String[0])),
                negativeColor, pad * 2f);
    }

    // Cancels part of every positive non-FOB bonus on the stat, scaled by REDUCE_FACTOR.
    public static void ReduceIt(final StatBonus stat) {
        // Only non-FOB bonuses above zero are summed. For example, flat +20 and +10 plus a -5 give
        // flatValue 30, and the stat receives a flat -15.
        Map<String, MutableStat.StatMod> flatBonuses = stat.getFlatBonuses();
        float flatValue = 0;
        for (Map.Entry<String, MutableStat.StatMod> entry : flatBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (value > 0) flatValue += value;
        }
        stat.modifyFlat(REDUCE_ID, -flatValue * REDUCE_FACTOR);

        float percentValue = 0;
        Map<String, MutableStat.StatMod> percentBonuses = stat.getPercentBonuses();
        for (Map.Entry<String, MutableStat.StatMod> entry : percentBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (value > 0) percentValue += value;
        }
        stat.modifyPercent(REDUCE_ID, -percentValue * REDUCE_FACTOR);

        // Multipliers above 1 are combined into one product, and the correction scales that
        // product's excess over 1 by REDUCE_FACTOR. For example, 1.5 × 1.2 = 1.8 aims at 1 + 0.8 ×
        // 0.5 = 1.4, so the factor applied is 1.4 / 1.8 ≈ 0.778. With no such mods the factor is
        // exactly 1.
        float multValue = 1;
        Map<String, StatMod> multBonuses = stat.getMultBonuses();
        for (Map.Entry<String, MutableStat.StatMod> entry : multBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (value > 1) multValue *= value;
        }
        stat.modifyMult(REDUCE_ID, (1 + (multValue - 1) * REDUCE_FACTOR) / multValue);
    }

    // Same as above, but for either the positive or the negative non-FOB modifiers.
    public static void ReduceIt(final MutableStat stat, boolean isPositive) {
        // With isPositive false, only negative flat and percent values and multipliers below 1 are
        // gathered, and half of them is cancelled. For example, a -20% percent mod yields a +10%
        // modifier. A 0.6 multiplier yields (1 - 0.4 × 0.5) / 0.6 ≈ 1.333, so the net multiplier
        // is 0.8.
        Map<String, StatMod> flatBonuses = stat.getFlatMods();
        float flatValue = 0;
        for (Map.Entry<String, MutableStat.StatMod> entry : flatBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (isPositive) {
                if (value > 0) flatValue += value;
            } else {
                if (value < 0) flatValue += value;
            }
        }
        // Even when nothing matches, zero-valued flat and percent mods and a mult of 1 are still
        // written under REDUCE_ID.
        stat.modifyFlat(REDUCE_ID, -flatValue * REDUCE_FACTOR);

        float percentValue = 0;
        Map<String, StatMod> percentBonuses = stat.getPercentMods();
        for (Map.Entry<String, MutableStat.StatMod> entry : percentBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (isPositive) {
                if (value > 0) percentValue += value;
            } else {
                if (value < 0) percentValue += value;
            }
        }
        stat.modifyPercent(REDUCE_ID, -percentValue * REDUCE_FACTOR);

        float multValue = 1;
        Map<String, StatMod> multBonuses = stat.getMultMods();
        for (Map.Entry<String, StatMod> entry : multBonuses.entrySet()) {
            String source = entry.getKey();
            if (source.startsWith("FOB")) continue;

            StatMod mod = entry.getValue();
            float value = mod.getValue();
            if (isPositive) {
                if (value > 1) multValue *= value;
            } else {
                if (value < 1) multValue *= value;
            }
        }
        stat.modifyMult(REDUCE_ID, (1 + (multValue - 1) * REDUCE_FACTOR) / multValue);
    }
}
