// Stand-in for the game's SectorEntityToken, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
    void addScript(EveryFrameScript script);
    LocationAPI getContainingLocation();
    CustomEntitySpecAPI getCustomEntitySpec();
    float getFacing();
    FactionAPI getFaction();
    Vector2f getLocation();
    MarketAPI getMarket();
    float getRadius();
    boolean hasScriptOfClass(Class scriptClass);
    boolean isAlive();
    boolean isInCurrentLocation();
    void setActivePerson(PersonAPI person);
    void setDetectionRangeDetailsOverrideMult(float mult);
    void setFaction(String factionId);
    void setLocation(float x, float y);
    void setMarket(MarketAPI market);
    void setName(String name);
}
