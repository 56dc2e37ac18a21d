/*
 * Raises ballistic and energy weapon damage and lowers their flux cost, at the price of taking
 * more armor damage, all scaled by effectLevel. Unapply removes the same modifiers by id, and
 * getStatusData reports the bonus and the penalty as two lines.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import data.scripts.utils.fobs.Constants;

public class FOB_CthulasusFeverStats extends BaseShipSystemScript {

    private static final float WEAPON_BOOST_FACTOR = .5f;
    private static final float WEAPON_FLUX_FACTOR = .25f;
    private static final float ARMOR_TAKEN_FACTOR = .5f;

    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        // At effectLevel 1 this gives +50% damage, -25% flux cost and 1.5x armor damage taken. At
        // 0.5 it gives +25%, -12.5% and 1.25x.
        stats.getBallisticWeaponDamageMult().modifyPercent(id, effectLevel * WEAPON_BOOST_FACTOR* 100f);
        stats.getEnergyWeaponDamageMult().modifyPercent(id, effectLevel * WEAPON_BOOST_FACTOR* 100f);
        stats.getBallisticWeaponFluxCostMod().modifyPercent(id, -effectLevel * WEAPON_FLUX_FACTOR *100f);
        stats.getEnergyWeaponFluxCostMod().modifyPercent(id, -effectLevel * WEAPON_FLUX_FACTOR *100f);
        stats.getArmorDamageTakenMult().modifyMult(id, 1f + effectLevel * ARMOR_TAKEN_FACTOR);
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getBallisticWeaponDamageMult().unmodify(id);
        stats.getEnergyWeaponDamageMult().unmodify(id);
        stats.getBallisticWeaponFluxCostMod().unmodify(id);
        stats.getEnergyWeaponFluxCostMod().unmodify(id);
        stats.getArmorDamageTakenMult().unmodify(id);
    }

    /**
     * Index 0 is the bonus line and index 1 the penalty, which is flagged true. Both use int
     * truncation: for example, effectLevel 0.33 gives 116.5, then 116, then "1.16". Any other
     * index returns null.
     */
    public ShipSystemStatsScript.StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData(String.format(Constants.sys_i18n.get("cthulasusFever_info1"), (int) (WEAPON_BOOST_FACTOR * 100f * effectLevel) + "%", (int) (WEAPON_FLUX_FACTOR * 100f * effectLevel) + "%"), false);
        } else if (index == 1) {
            return new StatusData(String.format(Constants.sys_i18n.get("cthulasusFever_info2"), ((int) (100 + ARMOR_TAKEN_FACTOR * 100 * effectLevel)) / 100f + ""), true);
        }
        return null;
    }
}
