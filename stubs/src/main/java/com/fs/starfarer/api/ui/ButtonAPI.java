// Stand-in for the game's ButtonAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

public interface ButtonAPI extends UIComponentAPI {
    void setEnabled(boolean enabled);
    void setShortcut(int key, boolean putLast);
}
