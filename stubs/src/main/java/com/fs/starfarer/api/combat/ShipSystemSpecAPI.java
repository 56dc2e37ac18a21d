// Stand-in for the game's ShipSystemSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface ShipSystemSpecAPI {
    float getCooldown(MutableShipStatsAPI a0);
    String getIconSpriteName();
    String getId();
}
