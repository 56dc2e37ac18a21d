// Stand-in for the game's SectorAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterDataAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import java.awt.Color;
import java.util.List;
import java.util.Map;

public interface SectorAPI {
    void addListener(CampaignEventListener listener);
    void addPing(SectorEntityToken entity, String type, Color color);
    void addScript(EveryFrameScript script);
    List<EveryFrameScript> getScripts();
    StarSystemAPI createStarSystem(String name);
    ReputationActionResponsePlugin.ReputationAdjustmentResult adjustPlayerReputation(Object action, String factionId);
    List<FactionAPI> getAllFactions();
    List<CampaignEventListener> getAllListeners();
    CampaignUIAPI getCampaignUI();
    CharacterDataAPI getCharacterData();
    CampaignClockAPI getClock();
    EconomyAPI getEconomy();
    FactionAPI getFaction(String id);
    ImportantPeopleAPI getImportantPeople();
    IntelManagerAPI getIntelManager();
    MemoryAPI getMemoryWithoutUpdate();
    Map<String,Object> getPersistentData();
    FactionAPI getPlayerFaction();
    CampaignFleetAPI getPlayerFleet();
    PersonAPI getPlayerPerson();
    String getSeedString();
    boolean hasScript(Class scriptClass);
}
