/*
 * Gives ship stats that depend on how many flux capacitors and vents the variant has, with 50 of
 * each as the threshold. Enough capacitors cut the survey cost for heavy machinery and supplies by
 * a flat 50, and enough vents add 1 to the fleet burn bonus. Reaching both thresholds also raises
 * monthly supplies and fuel use by 50%. After the ship is built, any surveying_equipment hull mod
 * is stripped from the variant, and the tooltip reports which conditions the current ship meets.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.impl.campaign.ids.Stats;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;

public class FOB_IntegratedSurveyingEquipment extends BaseHullMod {

    public static final String HULLMODID = "FOB_integratedsurveyingequipment";
    /**
     * Within this class, the value is only shown as text, through description parameter 0.
     */
    public static final float SALVAGE_MULT = 15f;
    private static final float SURVEYING_REDUCTION = 50f;
    private static final float BURN_BONUS = 1;
    private static final int NUMFLUX = 50;
    private static final float MAINTANCE = 50f;

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        ShipVariantAPI variant = stats.getVariant();

        // Capacitor and vent counts are read from the variant, so they reflect the fitted loadout
        // rather than combat state.
        if (variant.getNumFluxCapacitors() >= NUMFLUX) {
            stats.getDynamic().getMod(Stats.getSurveyCostReductionId("heavy_machinery")).modifyFlat(id, SURVEYING_REDUCTION);
            stats.getDynamic().getMod(Stats.getSurveyCostReductionId("supplies")).modifyFlat(id, SURVEYING_REDUCTION);
        }

        if (variant.getNumFluxVents() >= NUMFLUX) {
            stats.getDynamic().getMod("fleet_burn_bonus").modifyFlat(id, BURN_BONUS);
        }

        // The upkeep penalty applies only when both thresholds are met; meeting one gives its
        // bonus at no cost.
        if (variant.getNumFluxVents() >= NUMFLUX && variant.getNumFluxCapacitors() >= NUMFLUX) {
            stats.getSuppliesPerMonth().modifyPercent(id, MAINTANCE);
            stats.getFuelUseMod().modifyPercent(id, MAINTANCE);
        }
    }
    
    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // The two mods are kept from sitting together: the other one is removed and a warning
        // sound plays each time this runs with it present.
        if (ship.getVariant().hasHullMod("surveying_equipment")) {
            ship.getVariant().removeMod("surveying_equipment");
            Global.getSoundPlayer().playUISound("cr_allied_warning",1f,1f);
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Turns 15f into the text "15%" by truncating to int.
        if (index == 0) return "" + ((int) SALVAGE_MULT) + "%";
        return null;
    }
    
    @Override
    public boolean shouldAddDescriptionToTooltip(ShipAPI.HullSize hullSize, ShipAPI ship, boolean isForModSpec) {
        return true;
    }
    
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 10f;
        // These conditions must match the thresholds in applyEffectsBeforeShipCreation so the
        // tooltip reports the same met or unmet state; with no ship, neither is met.
        boolean capacitors = ship != null && ship.getVariant().getNumFluxCapacitors() >= NUMFLUX;
        boolean vents = ship != null && ship.getVariant().getNumFluxVents() >= NUMFLUX;

        tooltip.addSectionHeading(i18n("ps_title0"), Alignment.MID, pad);

        Color positiveHighlightColor = Misc.getPositiveHighlightColor();
        Color negativeHighlightColor = Misc.getNegativeHighlightColor();

        // The "50" shown here is a literal that mirrors NUMFLUX; the highlight turns positive or
        // negative by the capacitors flag.
        tooltip.addPara(" - " + i18n("ise_condition1") + " %s", pad, new Color[]{Misc.getHighlightColor(), capacitors ? positiveHighlightColor : negativeHighlightColor}, "50", capacitors ? i18n("ise_meet") : i18n("ise_nomeet"));
        TooltipMakerAPI text = tooltip.beginImageWithText("graphics/hullmods/surveying_equipment.png", 32f);
        text.addPara(i18n("ise_content1"), 0, Misc.getHighlightColor(), "50", "5");
        tooltip.addImageWithText(pad);

        tooltip.addPara(" - " + i18n("ise_condition2") + " %s", pad, new Color[]{Misc.getHighlightColor(), vents ? positiveHighlightColor : negativeHighlightColor}, "50", vents ? i18n("ise_meet") : i18n("ise_nomeet"));
        text = tooltip.beginImageWithText("graphics/hullmods/augmented_drive_field.png", 32f);
        text.addPara(i18n("ise_content2"), 0, Misc.getHighlightColor(), "1");
        tooltip.addImageWithText(pad);

        // "50%" mirrors MAINTANCE, and the state is shown as met only when both counts reach the
        // threshold, matching the penalty condition.
        tooltip.addPara(i18n("ise_extra") + " %s", pad*2, StringLib.DEBUFF_STRING_COLOR, new String[]{"50%", vents && capacitors ? i18n("ise_meet") : i18n("ise_nomeet")});

        tooltip.addPara(StringLib.blockHullMods("surveying_equipment"), negativeHighlightColor, pad*2);
    }

    /**
     * Looks up a localized string by key in the FOB_hullMod category.
     */
    private static String i18n(String key) {
        return StringLib.getString("FOB_hullMod", key);
    }
}
