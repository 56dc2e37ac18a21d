// Stand-in for the game's CustomPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;

public interface CustomPanelAPI extends UIPanelAPI {
    PositionAPI addUIElement(TooltipMakerAPI element);
    CustomPanelAPI createCustomPanel(float width, float height, CustomUIPanelPlugin plugin);
    TooltipMakerAPI createUIElement(float width, float height, boolean withScroller);
}
