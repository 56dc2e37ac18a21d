// Stand-in for the game's UIComponentAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

public interface UIComponentAPI {
    PositionAPI getPosition();
}
