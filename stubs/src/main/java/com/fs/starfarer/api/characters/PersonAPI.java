// Stand-in for the game's PersonAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Set;

public interface PersonAPI {
    void addTag(String tag);
    FullName.Gender getGender();
    MemoryAPI getMemoryWithoutUpdate();
    FullName getName();
    String getNameString();
    PersonalityAPI getPersonalityAPI();
    String getPortraitSprite();
    MutableCharacterStatsAPI getStats();
    Set<String> getTags();
    boolean isDefault();
    void setFaction(String factionId);
    void setId(String id);
    void setGender(FullName.Gender gender);
    void setImportance(PersonImportance importance);
    void setPersonality(String personalityId);
    void setPortraitSprite(String portraitSprite);
    void setPostId(String postId);
    void setRankId(String rankId);
    void setVoice(String voice);
}
