/*
 * Adds a tooltip section to a hull mod showing, for each distinct fighter wing fitted to the ship,
 * the wing's fighter count and a breakdown of its weapons. addPostDescriptionSection collects
 * unique wing specs and counts the non-decorative weapons of each spec. For every weapon it draws
 * a fixed six-column stat table, then a second table whose columns depend on EMP, ammo, beam burst
 * and burst size, then lines multiplying per-weapon damage by weapons per fighter and fighters per
 * wing. The private helpers format numbers and pick cell colors, turning invalid or near-zero
 * values into a grey placeholder.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/// 舰轴子单位显示部分
public class FighterDevChecker extends BaseHullMod {

    /**
     * Color for the label of each wing-total damage line; QUANTITY_COLOR below marks counts such
     * as fighters per wing and weapons per fighter.
     */
    private static final Color BUNDLE_COLOR = new Color(255, 220, 100);
    private static final Color QUANTITY_COLOR = new Color(100, 220, 200);
    /**
     * Placeholder text for a missing value; addParamToRow recognises it by equals() and draws it
     * grey instead of highlighted.
     */
    private static final String NOTHING = "x";

    /// !inf and !nan
    private boolean isValueValid(float value) {
        return !Float.isInfinite(value) && !Float.isNaN(value);
    }

    private String convertToString(float value) {
        // Zero, negatives and anything up to 1e-6 also become the placeholder, so 0 gives "x"
        // while 0.5 gives "0.5"; NaN fails isValueValid before the comparison is reached.
        if (isValueValid(value) && !(value <= 1e-6)) {
            return getNoZeroString(value);
        } else {
            return NOTHING;
        }
    }

    private String getNoZeroString(float value) {
        // Rounds to two decimals and then strips trailing zeros, e.g. 12.504 gives "12.5" and 30.0
        // gives "30". toPlainString keeps "30" from printing as "3E+1". Locale.ROOT keeps the
        // decimal point that BigDecimal parses, whatever the player's locale.
        BigDecimal number = new BigDecimal(String.format(Locale.ROOT, "%.2f", value));
        return number.stripTrailingZeros().toPlainString();
    }

    /**
     * One table cell is a color followed by its text, so the row list alternates the two and a
     * six-cell row holds twelve objects when passed to addRow.
     */
    private void addParamToRow(List<Object> row, Color color, String text) {
        row.add(color);
        row.add(text);
    }

    /**
     * Real values get the highlight color and the placeholder gets grey, so a missing stat stands
     * out from a measured one.
     */
    private void addParamToRow(List<Object> row, String text) {
        if (!text.equals(NOTHING)) {
            addParamToRow(row, Misc.getHighlightColor(), text);
        } else {
            addParamToRow(row, Misc.getGrayColor(), text);
        }
    }

    /**
     * Any damage type other than the four listed falls back to white.
     */
    private Color getColorFromDamageType(DamageType damageType) {
        switch (damageType) {
            case KINETIC: return new Color(197, 181, 158);
            case HIGH_EXPLOSIVE: return new Color(204, 52, 58);
            case FRAGMENTATION: return new Color(235, 207, 124);
            case ENERGY: return new Color(124, 192, 254);
            default: return Color.white;
        }
    }

    /**
     * Localised labels looked up by key, such as "fighterNum" or "wt", shared by every instance of
     * this hull mod.
     */
    private static final StringLib.I18nSection i18n = new StringLib.I18nSection("FOB_hullMod", "fdc", true);

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // Without a ship there are no wings to list, so no section is added.
        if(ship == null){
            return;
        }

        // When the tooltip is for the hull mod's own spec rather than a fitted ship, nothing is
        // added.
        if (isForModSpec) {
            return;
        }

        final float pad = 5f;

        // A variant can list the same wing id in several bays; the contains() check keeps each
        // spec once, so two bays of one wing give one block. Ids whose spec lookup returns null
        // are skipped.
        List<FighterWingSpecAPI> wingSpecs = new ArrayList<>();
        for (String wingId : ship.getVariant().getWings()) {
            final FighterWingSpecAPI spec = Global.getSettings().getFighterWingSpec(wingId);
            if(spec != null && !wingSpecs.contains(spec)) {
                wingSpecs.add(spec);
            }
        }

        for(FighterWingSpecAPI spec : wingSpecs){
            // Fighters per wing; later multiplied into every wing-total damage figure.
            int fighterNum = spec.getNumFighters();

            // Large font only for the wing name, then back to the default so the following lines
            // are not enlarged.
            tooltip.setParaOrbitronLarge();
            tooltip.addPara(spec.getWingName(), Misc.getHighlightColor(), pad);
            tooltip.setParaFontDefault();
            tooltip.addPara(i18n.get("fighterNum") + ":" + fighterNum, 0f, Misc.getGrayColor(), QUANTITY_COLOR, fighterNum + "");

            // Counts identical weapons on one fighter, keyed by weapon spec.
            Map<WeaponSpecAPI, Integer> weaponSpecToAmountMap = new HashMap<>();

            for (String slotId : spec.getVariant().getFittedWeaponSlots()) {
                WeaponSpecAPI weaponSpec = spec.getVariant().getWeaponSpec(slotId);
                // Decorative slots carry no real weapon and are left out of the count.
                if(spec.getVariant().getSlot(slotId).isDecorative()) continue;
                // The first slot with a spec stores 1 and each later one adds 1, so two slots with
                // the same spec give 2.
                if (!weaponSpecToAmountMap.containsKey(weaponSpec)) {
                    weaponSpecToAmountMap.put(weaponSpec, 1);
                } else {
                    weaponSpecToAmountMap.put(weaponSpec, weaponSpecToAmountMap.get(weaponSpec) + 1);
                }
            }

            // HashMap iteration order is not fixed, so the order of weapon sections can vary
            // between tooltips.
            for(Map.Entry<WeaponSpecAPI, Integer> entry : weaponSpecToAmountMap.entrySet()) {
                WeaponSpecAPI weaponSpec = entry.getKey();
                int weaponNum = entry.getValue();

                String damageType = weaponSpec.getDamageType().getDisplayName();
                float dph = weaponSpec.getDerivedStats().getDamagePerShot();
                float dps = weaponSpec.getDerivedStats().getDps();
                int burstSize = weaponSpec.getBurstSize();

                // Six columns at width/6.22 fill about 96% of the tooltip; for a width of 400 each
                // column is about 64.3 and the table about 385.9.
                float cellWidth = width / 6.22f;

                tooltip.addSectionHeading(weaponSpec.getWeaponName(), Alignment.MID, pad * 2f);

                // Headers and widths alternate here, and the cells below are added in the same
                // order: weapon type, damage type, damage per second, flux per second, damage per
                // hit, flux per hit.
                tooltip.beginTable(
                        Global.getSector().getPlayerFaction(),
                        20f,
                        i18n.get("wt"), cellWidth,
                        i18n.get("dt"), cellWidth,
                        i18n.get("dps"), cellWidth,
                        i18n.get("fps"), cellWidth,
                        i18n.get("dph"), cellWidth,
                        i18n.get("fph"), cellWidth
                );
                List<Object> row = new ArrayList<>();
                addParamToRow(row, weaponSpec.getType().getDisplayName()); // weapon type
                addParamToRow(row, getColorFromDamageType(weaponSpec.getDamageType()), damageType); // dmg type
                addParamToRow(row, convertToString(dps)); // dps
                addParamToRow(row, convertToString(weaponSpec.getDerivedStats().getFluxPerSecond())); // fps
                addParamToRow(row, convertToString(dph)); // dph
                // Flux per hit is flux per damage times damage per hit; 0.8 flux per damage and
                // 100 damage per hit give 80.
                addParamToRow(row, convertToString(weaponSpec.getDerivedStats().getFluxPerDam() * dph)); // fph
                tooltip.addRow(row.toArray());
                tooltip.addTable("", 0, 1f);

                // The second table is built on the fly: every branch below adds exactly as many
                // header/width pairs to columns as cells to row, which keeps headers and values
                // aligned. The row list is cleared and reused.
                List<Object> columns = new ArrayList<>();
                row.clear();

                if (weaponSpec.getDerivedStats().getEmpPerSecond() > 0 || weaponSpec.getDerivedStats().getEmpPerShot() > 0) {
                    columns.add("EMP");
                    columns.add(cellWidth);
                    // Beams report EMP per second and other weapons report EMP per shot, matching
                    // how each deals damage.
                    if (weaponSpec.isBeam()) {
                        addParamToRow(row, convertToString(weaponSpec.getDerivedStats().getEmpPerSecond()));
                    } else {
                        addParamToRow(row, convertToString(weaponSpec.getDerivedStats().getEmpPerShot()));
                    }
                }
                // Ammo adds two columns: maximum ammo, and regeneration per second or the
                // placeholder when there is none.
                if (weaponSpec.usesAmmo()) {
                    columns.add(i18n.format("ammo"));
                    columns.add(cellWidth);
                    columns.add(i18n.format("ammog"));
                    columns.add(cellWidth);
                    addParamToRow(row, convertToString(weaponSpec.getMaxAmmo()));
                    if (weaponSpec.getAmmoPerSecond() > 0.0f) {
                        addParamToRow(row, convertToString(weaponSpec.getAmmoPerSecond()) + "/s");
                    } else {
                        addParamToRow(row, NOTHING);
                    }
                }
                // Only beams with a positive burst damage get this column; other beams and all
                // non-beams skip it.
                if (weaponSpec.isBeam() && weaponSpec.getDerivedStats().getBurstDamage() > 0.0f) {
                    columns.add(i18n.format("bbd"));
                    columns.add(cellWidth);
                    addParamToRow(row, convertToString(weaponSpec.getDerivedStats().getBurstDamage()));
                }
                if (burstSize > 0) {
                    columns.add(i18n.get("burstSize"));
                    columns.add(cellWidth);
                    addParamToRow(row, burstSize + "");
                }

                // The count of this weapon on one fighter is always appended, in the quantity
                // color.
                columns.add(i18n.get("weaponNum"));
                columns.add(cellWidth);
                addParamToRow(row, QUANTITY_COLOR, weaponNum + "");

                if (!columns.isEmpty()) {
                    tooltip.beginTable(Global.getSector().getPlayerFaction(), 20f, columns.toArray());
                    tooltip.addRow(row.toArray());
                    tooltip.addTable("",0, 4f);
                }

                tooltip.addPara(i18n.format("wwi"), Misc.getGrayColor(), pad*1.5f);

                // Weapons per fighter times fighters per wing, e.g. "2 x 3".
                String totalNumText = weaponNum + " x " + fighterNum;

                LabelAPI para;
                // The three %s parts are the label, the count text and the total, highlighted in
                // BUNDLE_COLOR, QUANTITY_COLOR and the damage-type color in that order.
                if (!weaponSpec.isBeam()) {
                    if (isValueValid(dps)) {
                        // Wing damage per second is dps times weapons times fighters; 50 dps, 2
                        // weapons and 3 fighters give 300.
                        String totalDamageText = convertToString(dps * weaponNum * fighterNum) + damageType;
                        para = tooltip.addPara("%s " + dps + " x %s = %s", pad*0.5f, BUNDLE_COLOR, i18n.format("dps") + ":", totalNumText, totalDamageText);
                        para.setHighlightColors(BUNDLE_COLOR, QUANTITY_COLOR, getColorFromDamageType(weaponSpec.getDamageType()));
                    }
                    // Missiles also get a per-volley total and, when they use ammo, a total over
                    // all ammo.
                    if (weaponSpec.getType() == WeaponAPI.WeaponType.MISSILE) {
                        // Volley damage is damage per hit times burst size times weapons times
                        // fighters; 250 x 2 x 1 x 4 gives 2000. The shown per-hit value is cut to
                        // an int but the total uses the float.
                        String totalDamageText = convertToString(dph * burstSize * weaponNum * fighterNum) + damageType;
                        para = tooltip.addPara("%s " + (int) dph + "x" + burstSize + " x %s = %s", pad*0.5f, BUNDLE_COLOR, i18n.format("dpr") + ":", totalNumText, totalDamageText);
                        para.setHighlightColors(BUNDLE_COLOR, QUANTITY_COLOR, getColorFromDamageType(weaponSpec.getDamageType()));

                        if (weaponSpec.usesAmmo()) {
                            // Damage over the full ammo load replaces burst size with max ammo;
                            // 250 damage, 4 ammo, 1 weapon, 4 fighters gives 4000.
                            totalDamageText = convertToString(dph * weaponSpec.getMaxAmmo() * weaponNum * fighterNum) + damageType;
                            para = tooltip.addPara("%s " + (int) dph + "x" + weaponSpec.getMaxAmmo() + " x %s = %s", pad*0.5f, BUNDLE_COLOR, i18n.format("ttd") + ":", totalNumText, totalDamageText);
                            para.setHighlightColors(BUNDLE_COLOR, QUANTITY_COLOR, getColorFromDamageType(weaponSpec.getDamageType()));
                        }

                        tooltip.addPara(i18n.format("dprw"), Misc.getGrayColor(), 0f);
                    }
                } else {
                    // Beams with burst damage show that burst total; otherwise their damage per
                    // second is multiplied out instead.
                    LabelAPI label;
                    if (weaponSpec.getDerivedStats().getBurstDamage() > 0.0f) {
                        String totalDamageText = convertToString(weaponSpec.getDerivedStats().getBurstDamage() * weaponNum * fighterNum) + damageType;
                        label = tooltip.addPara("%s " + weaponSpec.getDerivedStats().getBurstDamage() + " x %s = %s", pad*0.5f, BUNDLE_COLOR, i18n.format("bbd") + ":", totalNumText, totalDamageText);
                    } else {
                        String totalDamageText = convertToString(weaponSpec.getDerivedStats().getDps() * weaponNum * fighterNum) + damageType;
                        label = tooltip.addPara("%s " + weaponSpec.getDerivedStats().getDps() + " x %s = %s", pad*0.5f, BUNDLE_COLOR, i18n.format("bbs") + ":", totalNumText, totalDamageText);
                    }
                    label.setHighlightColors(BUNDLE_COLOR, QUANTITY_COLOR, getColorFromDamageType(weaponSpec.getDamageType()));
                }
            }
        }
    }
}
