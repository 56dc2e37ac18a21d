// Stand-in for the game's ShipEngineControllerAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.awt.Color;

public interface ShipEngineControllerAPI {
    void extendFlame(Object source, float lengthMult, float widthMult, float glowMult);
    void fadeToOtherColor(Object source, Color color, Color trailColor, float effectLevel, float maxBlend);
}
