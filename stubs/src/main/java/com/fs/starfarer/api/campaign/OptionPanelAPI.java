// Stand-in for the game's OptionPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface OptionPanelAPI {
    void addOption(String text, Object data);
    void addOption(String text, Object data, Color color, String tooltip);
    void clearOptions();
    void setEnabled(Object data, boolean enabled);
}
