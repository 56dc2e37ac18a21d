// Stand-in for the game's WeaponBaseRangeModifier, written from this mod's calls.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public interface WeaponBaseRangeModifier {
    float getWeaponBaseRangeFlatMod(ShipAPI ship, WeaponAPI weapon);
    float getWeaponBaseRangeMultMod(ShipAPI ship, WeaponAPI weapon);
    float getWeaponBaseRangePercentMod(ShipAPI ship, WeaponAPI weapon);
}
