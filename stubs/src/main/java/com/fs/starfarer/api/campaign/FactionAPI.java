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
    WeightedRandomPicker<String> getPortraits(FullName.Gender a0);
    float getRelationship(String a0);
    boolean isAtWorst(String a0, RepLevel a1);
    boolean isHostileTo(FactionAPI a0);
    boolean isNeutralFaction();
    boolean isPlayerFaction();
    boolean isShowInIntelTab();
    void setRelationship(String a0, float a1);
    void setRelationship(String a0, RepLevel a1);
}
