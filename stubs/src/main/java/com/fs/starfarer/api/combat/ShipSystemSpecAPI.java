// Stand-in for the game's ShipSystemSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface ShipSystemSpecAPI {
    float getCooldown(MutableShipStatsAPI stats);
    String getIconSpriteName();
    String getId();
}
