// Stand-in for the game's PersonAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Set;

public interface PersonAPI {
    void addTag(String a0);
    FullName.Gender getGender();
    MemoryAPI getMemoryWithoutUpdate();
    FullName getName();
    String getNameString();
    PersonalityAPI getPersonalityAPI();
    String getPortraitSprite();
    MutableCharacterStatsAPI getStats();
    Set<String> getTags();
    boolean isDefault();
    void setFaction(String a0);
    void setId(String id);
    void setGender(FullName.Gender a0);
    void setImportance(PersonImportance a0);
    void setPersonality(String a0);
    void setPortraitSprite(String a0);
    void setPostId(String a0);
    void setRankId(String a0);
    void setVoice(String a0);
}
