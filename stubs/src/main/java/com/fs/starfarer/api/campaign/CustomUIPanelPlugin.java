// Stand-in for the game's CustomUIPanelPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public interface CustomUIPanelPlugin {
    void advance(float a0);
    void positionChanged(PositionAPI a0);
    void processInput(List<InputEventAPI> events);
    void render(float a0);
    void renderBelow(float a0);
}
