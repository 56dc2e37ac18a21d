// Stand-in for the game's CustomPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;

public interface CustomPanelAPI extends UIPanelAPI {
    PositionAPI addUIElement(TooltipMakerAPI a0);
    CustomPanelAPI createCustomPanel(float a0, float a1, CustomUIPanelPlugin a2);
    TooltipMakerAPI createUIElement(float a0, float a1, boolean a2);
}
