// Stand-in for the game's ShipHullSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.util.EnumSet;

public interface ShipHullSpecAPI {
    String getBaseHullId();
    int getFleetPoints();
    EnumSet<ShipHullSpecAPI.ShipTypeHints> getHints();
    float getHitpoints();
    String getHullId();
    ShipAPI.HullSize getHullSize();
    String getSpriteName();
    public static enum ShipTypeHints {
        CARRIER;
    }
}
