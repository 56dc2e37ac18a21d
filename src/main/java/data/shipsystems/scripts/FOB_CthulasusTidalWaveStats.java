/*
 * Raises ballistic, energy and missile weapon damage by up to 25% and cuts armor damage taken by
 * up to 50%, both scaled by effectLevel. Unapply removes these modifiers by id, and getStatusData
 * shows the two values.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.fobs.Constants;

public class FOB_CthulasusTidalWaveStats extends BaseShipSystemScript {

    private static final float WEAPON_DAMAGE_BONUS = 25f;
    private static final float ARMOR_DAMAGE_BONUS = 50f;

    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {

        float percent = WEAPON_DAMAGE_BONUS * effectLevel;

        stats.getBallisticWeaponDamageMult().modifyPercent(id, percent);
        stats.getEnergyWeaponDamageMult().modifyPercent(id, percent);
        stats.getMissileWeaponDamageMult().modifyPercent(id, percent);
        // The armor multiplier falls linearly with effectLevel: 1 gives 0.5, and 0.4 gives 0.8.
        stats.getArmorDamageTakenMult().modifyMult(id, 1f - ARMOR_DAMAGE_BONUS * .01f * effectLevel);
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getBallisticWeaponDamageMult().unmodify(id);
        stats.getEnergyWeaponDamageMult().unmodify(id);
        stats.getMissileWeaponDamageMult().unmodify(id);
        stats.getArmorDamageTakenMult().unmodify(id);
    }

    /**
     * Both lines are flagged false, and the percentages are truncated by the int cast. For
     * example, effectLevel 0.5 shows "12%" for damage and "25%" for armor.
     */
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData(Constants.sys_i18n.format("chulasustw_1", (int) (WEAPON_DAMAGE_BONUS * effectLevel) + "%"), false);
        } else if (index == 1) {
            return new StatusData(Constants.sys_i18n.format("chulasustw_2", (int) (ARMOR_DAMAGE_BONUS * effectLevel) + "%"), false);
        }
        return null;
    }
}
