// Stand-in for the game's OptionPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface OptionPanelAPI {
    void addOption(String a0, Object a1);
    void addOption(String a0, Object a1, Color a2, String a3);
    void clearOptions();
    void setEnabled(Object a0, boolean a1);
}
