// Stand-in for the game's MutableCharacterStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.TextPanelAPI;

public interface MutableCharacterStatsAPI {
    void addPoints(int a0);
    void addStoryPoints(int a0, TextPanelAPI a1, boolean a2);
    int getLevel();
}
