// Stand-in for the game's HintPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface HintPanelAPI {
    void fadeOutHint(int index);
    boolean hasHint(int index);
    void setHint(int index, String text);
    void setHint(int index, String format, boolean fadeIn, Color highlightColor, String... highlights);
}
