// Stand-in for the game's VisualPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;

public interface VisualPanelAPI {
    void showPersonInfo(PersonAPI a0);
    void showPersonInfo(PersonAPI a0, boolean a1);
}
