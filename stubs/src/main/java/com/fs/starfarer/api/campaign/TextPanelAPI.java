// Stand-in for the game's TextPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.awt.Color;

public interface TextPanelAPI {
    LabelAPI addPara(String a0);
    LabelAPI addPara(String a0, Color a1);
    LabelAPI addPara(String a0, Color a1, String... a2);
    void addTooltip();
    TooltipMakerAPI beginTooltip();
}
