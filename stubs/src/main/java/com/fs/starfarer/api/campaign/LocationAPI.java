// Stand-in for the game's LocationAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface LocationAPI {
    void addEntity(SectorEntityToken entity);
    SectorEntityToken addCustomEntity(String id, String name, String type, String factionId);
}
