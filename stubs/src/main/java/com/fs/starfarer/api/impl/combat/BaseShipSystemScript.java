// Stand-in for the game's BaseShipSystemScript, written from this mod's calls.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

public abstract class BaseShipSystemScript implements ShipSystemStatsScript {
    public void unapply(MutableShipStatsAPI stats, String id) {
    }

    public StatusData getStatusData(int index, State state, float effectLevel) {
        return null;
    }
}
