// Stand-in for the game's PositionAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.input.InputEventAPI;

public interface PositionAPI {
    boolean containsEvent(InputEventAPI event);
    float getHeight();
    float getWidth();
    float getX();
    float getY();
    PositionAPI inTL(float x, float y);
    PositionAPI setXAlignOffset(float offset);
}
