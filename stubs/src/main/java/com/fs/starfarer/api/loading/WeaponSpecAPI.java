// Stand-in for the game's WeaponSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.WeaponAPI;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface WeaponSpecAPI {
    float getAmmoPerSecond();
    int getBurstSize();
    DamageType getDamageType();
    WeaponAPI.DerivedWeaponStatsAPI getDerivedStats();
    List<Float> getHardpointAngleOffsets();
    List<Vector2f> getHardpointFireOffsets();
    List<Float> getHiddenAngleOffsets();
    int getMaxAmmo();
    List<Float> getTurretAngleOffsets();
    List<Vector2f> getTurretFireOffsets();
    WeaponAPI.WeaponType getType();
    String getWeaponId();
    String getWeaponName();
    boolean isBeam();
    boolean usesAmmo();
}
