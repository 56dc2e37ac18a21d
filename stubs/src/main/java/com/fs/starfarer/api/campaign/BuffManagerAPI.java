// Stand-in for the game's BuffManagerAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface BuffManagerAPI {
    void addBuff(BuffManagerAPI.Buff a0);
    BuffManagerAPI.Buff getBuff(String a0);
    public interface Buff {
        void advance(float a0);
        void apply(FleetMemberAPI a0);
        String getId();
        boolean isExpired();
    }
}
