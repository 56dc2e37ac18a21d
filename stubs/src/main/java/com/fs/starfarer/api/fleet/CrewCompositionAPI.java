// Stand-in for the game's CrewCompositionAPI, written from this mod's calls.
package com.fs.starfarer.api.fleet;

public interface CrewCompositionAPI {
    float getCrew();
    int getCrewInt();
}
