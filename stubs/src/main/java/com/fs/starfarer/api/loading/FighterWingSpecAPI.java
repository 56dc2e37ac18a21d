// Stand-in for the game's FighterWingSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.ShipVariantAPI;

public interface FighterWingSpecAPI {
    int getNumFighters();
    ShipVariantAPI getVariant();
    String getWingName();
}
