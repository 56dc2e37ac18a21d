// Stand-in for the game's StarSystemAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import org.lwjgl.util.vector.Vector2f;

public interface StarSystemAPI extends LocationAPI {
    Vector2f getLocation();
    String getName();
    PlanetAPI initStar(String id, String type, float radius, float coronaSize);
    void autogenerateHyperspaceJumpPoints(boolean generateEntrances, boolean generateFixedJumps);
}
