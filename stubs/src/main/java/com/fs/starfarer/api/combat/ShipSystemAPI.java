// Stand-in for the game's ShipSystemAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface ShipSystemAPI {
    int getAmmo();
    String getDisplayName();
    float getEffectLevel();
    ShipSystemSpecAPI getSpecAPI();
    ShipSystemAPI.SystemState getState();
    boolean isActive();
    boolean isCoolingDown();
    void setAmmo(int ammo);
    void setCooldown(float cooldown);
    public static enum SystemState {
        ACTIVE, IDLE;
    }
}
