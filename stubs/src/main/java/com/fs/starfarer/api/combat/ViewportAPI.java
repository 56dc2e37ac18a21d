// Stand-in for the game's ViewportAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ViewportAPI {
    float getAlphaMult();
    Vector2f getCenter();
    float getLLX();
    float getLLY();
    float getViewMult();
    float getVisibleHeight();
    float getVisibleWidth();
}
