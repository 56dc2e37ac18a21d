// Stand-in for the game's ReputationActionResponsePlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface ReputationActionResponsePlugin {
    public static class ReputationAdjustmentResult {
        public float delta;
    }
}
