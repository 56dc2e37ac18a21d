// Stand-in for the game's HintPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface HintPanelAPI {
    void fadeOutHint(int a0);
    boolean hasHint(int a0);
    void setHint(int a0, String a1);
    void setHint(int a0, String a1, boolean a2, Color a3, String... a4);
}
