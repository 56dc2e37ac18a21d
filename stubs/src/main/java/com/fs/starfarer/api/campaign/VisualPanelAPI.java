// Stand-in for the game's VisualPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;

public interface VisualPanelAPI {
    void showPersonInfo(PersonAPI person);
    void showPersonInfo(PersonAPI person, boolean minimalMode);
}
