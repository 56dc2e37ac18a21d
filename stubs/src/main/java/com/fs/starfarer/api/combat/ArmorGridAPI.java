// Stand-in for the game's ArmorGridAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ArmorGridAPI {
    float getArmorFraction(int a0, int a1);
    float getArmorRating();
    float getArmorValue(int a0, int a1);
    int getBelow();
    int[] getCellAtLocation(Vector2f a0);
    float getCellSize();
    float[][] getGrid();
    int getLeftOf();
    Vector2f getLocation(int a0, int a1);
    float getMaxArmorInCell();
    void setArmorValue(int a0, int a1, float a2);
}
