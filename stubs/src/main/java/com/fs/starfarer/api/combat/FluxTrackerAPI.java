// Stand-in for the game's FluxTrackerAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface FluxTrackerAPI {
    float getFluxLevel();
    boolean isOverloadedOrVenting();
}
