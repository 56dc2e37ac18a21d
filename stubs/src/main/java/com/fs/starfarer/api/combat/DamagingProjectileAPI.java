// Stand-in for the game's DamagingProjectileAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.ProjectileSpecAPI;

public interface DamagingProjectileAPI extends CombatEntityAPI {
    float getBaseDamageAmount();
    float getDamageAmount();
    ProjectileSpecAPI getProjectileSpec();
    String getProjectileSpecId();
    ShipAPI getSource();
    WeaponAPI getWeapon();
    boolean isFading();
    void setDamageAmount(float damage);
}
