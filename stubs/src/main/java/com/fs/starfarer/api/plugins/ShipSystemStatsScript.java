// Stand-in for the game's ShipSystemStatsScript, written from this mod's calls: a ship system's effect by state and level.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;

public interface ShipSystemStatsScript {
    void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);

    void unapply(MutableShipStatsAPI stats, String id);

    StatusData getStatusData(int index, State state, float effectLevel);

    public static enum State {
        IN, ACTIVE, OUT, COOLDOWN, IDLE;
    }

    public static class StatusData {
        public final String text;
        public final boolean isDebuff;

        public StatusData(String text, boolean isDebuff) {
            this.text = text;
            this.isDebuff = isDebuff;
        }
    }
}
