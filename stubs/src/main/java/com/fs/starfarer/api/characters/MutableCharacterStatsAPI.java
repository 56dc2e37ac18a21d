// Stand-in for the game's MutableCharacterStatsAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.TextPanelAPI;

public interface MutableCharacterStatsAPI {
    void addPoints(int points);
    void addStoryPoints(int points, TextPanelAPI textPanel, boolean withMessage);
    int getLevel();
}
