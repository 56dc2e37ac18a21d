// Stand-in for the game's FactionAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import java.awt.Color;

public interface FactionAPI {
    PersonAPI createRandomPerson();
    Color getBaseUIColor();
    Color getDarkUIColor();
    String getId();
    String getLogo();
    WeightedRandomPicker<String> getPortraits(FullName.Gender gender);
    float getRelationship(String other);
    boolean isAtWorst(String other, RepLevel level);
    boolean isHostileTo(FactionAPI other);
    boolean isNeutralFaction();
    boolean isPlayerFaction();
    boolean isShowInIntelTab();
    void setRelationship(String other, float value);
    void setRelationship(String other, RepLevel level);
}
