// Stand-in for the game's SectorEntityToken, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
    void addScript(EveryFrameScript a0);
    LocationAPI getContainingLocation();
    CustomEntitySpecAPI getCustomEntitySpec();
    float getFacing();
    FactionAPI getFaction();
    Vector2f getLocation();
    MarketAPI getMarket();
    float getRadius();
    boolean hasScriptOfClass(Class a0);
    boolean isAlive();
    boolean isInCurrentLocation();
    void setActivePerson(PersonAPI a0);
    void setDetectionRangeDetailsOverrideMult(float a0);
    void setFaction(String a0);
    void setLocation(float a0, float a1);
    void setMarket(MarketAPI market);
    void setName(String a0);
}
