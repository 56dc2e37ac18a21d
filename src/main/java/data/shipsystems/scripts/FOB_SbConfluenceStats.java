/*
 * Boosts the broken-armor repair data of a ship while the system runs: each apply sets its repair
 * duration and repair factor from the effect level, and unapply resets both. Ships without that
 * data are skipped in both methods.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.hullmods.FOB_BorkenArmor;
import data.scripts.utils.FOB_BorkenArmorData;
import data.scripts.utils.fobs.Constants;

public class FOB_SbConfluenceStats extends BaseShipSystemScript {
    private static final float REPAIR_FACTOR = 0.75f;
    private static final float TIME_FACTOR = 2f;


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (stats.getEntity() instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) stats.getEntity();
            FOB_BorkenArmorData data = FOB_BorkenArmor.getAOOIData(ship);
            if (data == null) return;

            // Clears any armor damage-taken modifier held under this system's id on every frame.
            stats.getArmorDamageTakenMult().unmodify(id);
            // At effect level 0.5 this gives a duration of 1 and a factor of 0.375; at full level
            // it gives 2 and 0.75.
            data.setRepairDur(TIME_FACTOR * effectLevel);
            data.setRepairFactor(REPAIR_FACTOR * effectLevel);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        if (stats.getEntity() instanceof ShipAPI) {
            FOB_BorkenArmorData data = FOB_BorkenArmor.getAOOIData((ShipAPI) stats.getEntity());
            if (data == null) return;

            data.resetRepairDur();
            data.resetRepairFactor();
        }
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData(Constants.sys_i18n.get("sbConfluence_info"), false);
        }
        return null;
    }
}
