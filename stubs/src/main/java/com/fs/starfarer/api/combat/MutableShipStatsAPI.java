// Stand-in for the game's MutableShipStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface MutableShipStatsAPI {
    MutableStat getAcceleration();
    MutableStat getArmorDamageTakenMult();
    MutableStat getAutofireAimAccuracy();
    MutableStat getBallisticRoFMult();
    MutableStat getBallisticWeaponDamageMult();
    StatBonus getBallisticWeaponFluxCostMod();
    MutableStat getBeamDamageTakenMult();
    MutableStat getBreakProb();
    MutableStat getDeceleration();
    DynamicStatsAPI getDynamic();
    MutableStat getEmpDamageTakenMult();
    MutableStat getEnergyRoFMult();
    MutableStat getEnergyWeaponDamageMult();
    StatBonus getEnergyWeaponFluxCostMod();
    CombatEntityAPI getEntity();
    FleetMemberAPI getFleetMember();
    StatBonus getFuelUseMod();
    MutableStat getHighExplosiveDamageTakenMult();
    StatBonus getHitStrengthBonus();
    StatBonus getHullBonus();
    MutableStat getHullDamageTakenMult();
    MutableStat getKineticDamageTakenMult();
    MutableStat getMaxRecoilMult();
    MutableStat getMaxSpeed();
    MutableStat getMaxTurnRate();
    StatBonus getMinCrewMod();
    MutableStat getMissileWeaponDamageMult();
    StatBonus getPhaseCloakActivationCostBonus();
    StatBonus getPhaseCloakCooldownBonus();
    StatBonus getPhaseCloakUpkeepCostBonus();
    MutableStat getRecoilDecayMult();
    MutableStat getRecoilPerShotMult();
    MutableStat getSuppliesPerMonth();
    MutableStat getTimeMult();
    MutableStat getTurnAcceleration();
    ShipVariantAPI getVariant();
    StatBonus getWeaponTurnRateBonus();
}
