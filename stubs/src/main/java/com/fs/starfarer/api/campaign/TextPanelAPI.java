// Stand-in for the game's TextPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.awt.Color;

public interface TextPanelAPI {
    LabelAPI addPara(String text);
    LabelAPI addPara(String text, Color color);
    LabelAPI addPara(String format, Color highlightColor, String... highlights);
    void addTooltip();
    TooltipMakerAPI beginTooltip();
}
