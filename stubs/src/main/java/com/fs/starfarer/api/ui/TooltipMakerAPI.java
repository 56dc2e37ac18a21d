// Stand-in for the game's TooltipMakerAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import java.awt.Color;

public interface TooltipMakerAPI extends UIPanelAPI {
    ButtonAPI addButton(String text, Object buttonId, float width, float height, float pad);
    ButtonAPI addButton(String text, Object buttonId, Color baseColor, Color darkColor, Alignment alignment, CutStyle cutStyle, float width, float height, float pad);
    void addImage(String spriteName, float width, float height, float pad);
    void addImageWithText(float pad);
    LabelAPI addPara(String text, float pad);
    LabelAPI addPara(String text, Color color, float pad);
    LabelAPI addPara(String format, float pad, Color highlightColor, String... highlights);
    LabelAPI addPara(String format, float pad, Color[] highlightColors, String... highlights);
    LabelAPI addPara(String format, float pad, Color textColor, Color highlightColor, String... highlights);
    void addRow(Object... cells);
    LabelAPI addSectionHeading(String text, Alignment alignment, float pad);
    LabelAPI addSectionHeading(String text, Color textColor, Color backgroundColor, Alignment alignment, float pad);
    void addSpacer(float height);
    void addTable(String emptyText, int extraRows, float pad);
    LabelAPI addTitle(String title);
    void addTooltipToPrevious(TooltipMakerAPI.TooltipCreator creator, TooltipMakerAPI.TooltipLocation location);
    TooltipMakerAPI beginImageWithText(String spriteName, float iconHeight);
    UIPanelAPI beginTable(FactionAPI faction, float rowHeight, Object... columns);
    UIPanelAPI beginTable(Color baseColor, Color darkColor, Color brightColor, float rowHeight, Object... columns);
    UIComponentAPI getPrev();
    void setBulletColor(Color color);
    void setBulletedListMode(String bullet);
    void setParaFontDefault();
    void setParaInsigniaLarge();
    void setParaInsigniaVeryLarge();
    void setParaOrbitronLarge();
    void setParaOrbitronVeryLarge();
    void showCargo(CargoAPI cargo, int maxStacks, boolean showEmpty, float pad);
    public interface TooltipCreator {
        void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam);
        float getTooltipWidth(Object tooltipParam);
    }
    /**
     * Only LEFT is defined in this stub, while the game's TooltipLocation also offers other
     * placements around the anchor.
     */
    public static enum TooltipLocation {
        LEFT;
    }
}
