// Stand-in for the game's ShipEngineControllerAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.awt.Color;

public interface ShipEngineControllerAPI {
    void extendFlame(Object a0, float a1, float a2, float a3);
    void fadeToOtherColor(Object a0, Color a1, Color a2, float a3, float a4);
}
