// Stand-in for the game's TooltipMakerAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import java.awt.Color;

public interface TooltipMakerAPI extends UIPanelAPI {
    ButtonAPI addButton(String a0, Object a1, float a2, float a3, float a4);
    ButtonAPI addButton(String a0, Object a1, Color a2, Color a3, Alignment a4, CutStyle a5, float a6, float a7, float a8);
    void addImage(String a0, float a1, float a2, float a3);
    void addImageWithText(float a0);
    LabelAPI addPara(String a0, float a1);
    LabelAPI addPara(String a0, Color a1, float a2);
    LabelAPI addPara(String a0, float a1, Color a2, String... a3);
    LabelAPI addPara(String a0, float a1, Color[] a2, String... a3);
    LabelAPI addPara(String a0, float a1, Color a2, Color a3, String... a4);
    void addRow(Object... a0);
    LabelAPI addSectionHeading(String a0, Alignment a1, float a2);
    LabelAPI addSectionHeading(String a0, Color a1, Color a2, Alignment a3, float a4);
    void addSpacer(float a0);
    void addTable(String a0, int a1, float a2);
    LabelAPI addTitle(String a0);
    void addTooltipToPrevious(TooltipMakerAPI.TooltipCreator a0, TooltipMakerAPI.TooltipLocation a1);
    TooltipMakerAPI beginImageWithText(String a0, float a1);
    UIPanelAPI beginTable(FactionAPI a0, float a1, Object... a2);
    UIPanelAPI beginTable(Color a0, Color a1, Color a2, float a3, Object... a4);
    UIComponentAPI getPrev();
    void setBulletColor(Color a0);
    void setBulletedListMode(String a0);
    void setParaFontDefault();
    void setParaInsigniaLarge();
    void setParaInsigniaVeryLarge();
    void setParaOrbitronLarge();
    void setParaOrbitronVeryLarge();
    void showCargo(CargoAPI a0, int a1, boolean a2, float a3);
    public interface TooltipCreator {
        void createTooltip(TooltipMakerAPI a0, boolean a1, Object a2);
        float getTooltipWidth(Object a0);
    }
    public static enum TooltipLocation {
        LEFT;
    }
}
