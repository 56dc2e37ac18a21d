// Stand-in for the game's CustomUIPanelPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public interface CustomUIPanelPlugin {
    void advance(float amount);
    void positionChanged(PositionAPI position);
    void processInput(List<InputEventAPI> events);
    void render(float alphaMult);
    void renderBelow(float alphaMult);
}
