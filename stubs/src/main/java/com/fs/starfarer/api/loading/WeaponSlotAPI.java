// Stand-in for the game's WeaponSlotAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

public interface WeaponSlotAPI {
    String getId();
    boolean isDecorative();
    boolean isHardpoint();
    boolean isTurret();
    void setAngle(float angle);
}
