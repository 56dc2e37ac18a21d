// Stand-in for the game's InputEventAPI, written from this mod's calls.
package com.fs.starfarer.api.input;

public interface InputEventAPI {
    int getX();
    int getY();
    boolean isConsumed();
    boolean isMouseDownEvent();
    boolean isMouseMoveEvent();
}
