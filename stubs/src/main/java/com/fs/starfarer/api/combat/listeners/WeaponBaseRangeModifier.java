// Stand-in for the game's WeaponBaseRangeModifier, written from this mod's calls.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public interface WeaponBaseRangeModifier {
    float getWeaponBaseRangeFlatMod(ShipAPI a0, WeaponAPI a1);
    float getWeaponBaseRangeMultMod(ShipAPI a0, WeaponAPI a1);
    float getWeaponBaseRangePercentMod(ShipAPI a0, WeaponAPI a1);
}
