// Stand-in for the game's MarketAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.CommDirectoryAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.StatBonus;
import java.util.List;

public interface MarketAPI {
    void addPerson(PersonAPI person);
    void addCondition(String conditionId);
    void addSubmarket(String submarketId);
    StatBonus getAccessibilityMod();
    CommDirectoryAPI getCommDirectory();
    LocationAPI getContainingLocation();
    FactionAPI getFaction();
    String getFactionId();
    MemoryAPI getMemoryWithoutUpdate();
    String getName();
    List<PersonAPI> getPeopleCopy();
    SectorEntityToken getPrimaryEntity();
    int getSize();
    float getStabilityValue();
    SubmarketAPI getSubmarket(String submarketId);
    StarSystemAPI getStarSystem();
    boolean isHidden();
    boolean isInEconomy();
    boolean isPlanetConditionMarketOnly();
    void setFactionId(String factionId);
    void setPrimaryEntity(SectorEntityToken entity);
}
