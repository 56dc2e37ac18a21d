// Stand-in for the game's FighterWingAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface FighterWingAPI {
    ShipAPI getSourceShip();
}
