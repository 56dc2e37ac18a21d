// Stand-in for the game's BuffManagerAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface BuffManagerAPI {
    void addBuff(BuffManagerAPI.Buff buff);
    BuffManagerAPI.Buff getBuff(String id);
    public interface Buff {
        void advance(float days);
        void apply(FleetMemberAPI member);
        String getId();
        boolean isExpired();
    }
}
