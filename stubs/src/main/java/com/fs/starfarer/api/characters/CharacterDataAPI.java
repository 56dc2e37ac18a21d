// Stand-in for the game's CharacterDataAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;

public interface CharacterDataAPI {
    void addAbility(String abilityId);
    MemoryAPI getMemoryWithoutUpdate();
    void setPortraitName(String portraitName);
}
