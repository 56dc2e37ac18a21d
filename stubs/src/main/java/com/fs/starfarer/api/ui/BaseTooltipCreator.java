// Stand-in for the game's BaseTooltipCreator, written from this mod's calls.
package com.fs.starfarer.api.ui;

public class BaseTooltipCreator implements TooltipMakerAPI.TooltipCreator {
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
    }

    public float getTooltipWidth(Object tooltipParam) {
        return 400f;
    }
}
