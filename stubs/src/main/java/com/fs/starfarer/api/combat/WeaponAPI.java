// Stand-in for the game's WeaponAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import org.lwjgl.util.vector.Vector2f;

public interface WeaponAPI {
    int getAmmo();
    float getAmmoPerSecond();
    float getArc();
    float getArcFacing();
    float getChargeLevel();
    float getCooldown();
    float getCurrAngle();
    DamageAPI getDamage();
    WeaponAPI.DerivedWeaponStatsAPI getDerivedStats();
    Vector2f getFirePoint(int barrelIndex);
    String getId();
    Vector2f getLocation();
    float getProjectileSpeed();
    float getRange();
    ShipAPI getShip();
    WeaponAPI.WeaponSize getSize();
    WeaponSlotAPI getSlot();
    WeaponSpecAPI getSpec();
    SpriteAPI getSprite();
    WeaponAPI.WeaponType getType();
    boolean hasAIHint(WeaponAPI.AIHints hint);
    boolean isBeam();
    boolean isBurstBeam();
    boolean isDecorative();
    boolean isFiring();
    void setCurrAngle(float angle);
    void setRemainingCooldownTo(float cooldown);
    boolean usesAmmo();
    public static enum AIHints {
        /**
         * Only two hints here; the game's AIHints has many more.
         */
        PD, PD_ONLY;
    }
    public interface DerivedWeaponStatsAPI {
        float getBurstDamage();
        float getDamagePerShot();
        float getDps();
        float getEmpPerSecond();
        float getEmpPerShot();
        float getFluxPerDam();
        float getFluxPerSecond();
    }
    public static enum WeaponSize {
        SMALL, MEDIUM, LARGE;
    }
    public static enum WeaponType {
        /**
         * Has only three constants, while the game's WeaponType also has others, such as
         * BALLISTIC.
         */
        ENERGY("Energy"), MISSILE("Missile"), DECORATIVE("Decorative");
        private final String displayName;

        WeaponType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
