/*
 * Adds a flat 10% hit strength bonus when stats are built. In combat, each frame it trades
 * ballistic and energy fire rate for damage in proportion to the ship's flux level: at flux level
 * 0.5, fire rate is multiplied by 0.95 and damage by 1.05. The mod can only be installed on hulls
 * whose ID starts with "FOB".
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.Misc;

public class FOB_StarHunter extends BaseHullMod {

    private static final String ID = "FOB_StarHunter";
    private static final float HIT_STRENGTH_BONUS = 10f;
    private static final float DAMAGE_ROF_FACTOR = 0.1f;

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getHitStrengthBonus().modifyPercent(id, HIT_STRENGTH_BONUS);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return Misc.getRoundedValue(DAMAGE_ROF_FACTOR * 100f) + "%";
        if (index == 1) return Misc.getRoundedValue(DAMAGE_ROF_FACTOR * 100f) + "%";
        if (index == 2) return Misc.getRoundedValue(HIT_STRENGTH_BONUS) + "%";

        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // A dead ship returns early, so its last multipliers are left as they were.
        if (!ship.isAlive()) {
            return;
        }

        float level = ship.getFluxTracker().getFluxLevel();
        MutableShipStatsAPI stats = ship.getMutableStats();

        // Reapplied under the same ID every frame, so each call replaces the previous multiplier;
        // at full flux this gives 0.9.
        stats.getBallisticRoFMult().modifyMult(ID, 1f - DAMAGE_ROF_FACTOR * level);
        stats.getEnergyRoFMult().modifyMult(ID, 1f - DAMAGE_ROF_FACTOR * level);

        stats.getBallisticWeaponDamageMult().modifyMult(ID, 1f + DAMAGE_ROF_FACTOR * level);
        stats.getEnergyWeaponDamageMult().modifyMult(ID, 1f + DAMAGE_ROF_FACTOR * level);
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // Must match the test in getUnapplicableReason so that a refused ship always gets a
        // reason.
        return ship.getHullSpec().getHullId().startsWith("FOB");
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (!ship.getHullSpec().getHullId().startsWith("FOB")) {
            return Global.getSettings().getString("FOB_hullMod", "mustfob");
        }

        return null;
    }
}
