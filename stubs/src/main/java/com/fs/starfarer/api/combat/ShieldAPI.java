// Stand-in for the game's ShieldAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ShieldAPI {
    float getActiveArc();
    float getFacing();
    Vector2f getLocation();
    float getRadius();
    boolean isOn();
    boolean isWithinArc(Vector2f point);
}
