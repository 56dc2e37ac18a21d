// Stand-in for the game's ButtonAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

public interface ButtonAPI extends UIComponentAPI {
    void setEnabled(boolean a0);
    void setShortcut(int a0, boolean a1);
}
