// Stand-in for the game's ArmorGridAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ArmorGridAPI {
    float getArmorFraction(int x, int y);
    float getArmorRating();
    float getArmorValue(int x, int y);
    int getBelow();
    int[] getCellAtLocation(Vector2f location);
    float getCellSize();
    float[][] getGrid();
    int getLeftOf();
    Vector2f getLocation(int x, int y);
    float getMaxArmorInCell();
    void setArmorValue(int x, int y, float value);
}
