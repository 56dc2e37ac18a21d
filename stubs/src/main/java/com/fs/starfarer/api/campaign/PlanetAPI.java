// Stand-in for the game's PlanetAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface PlanetAPI extends SectorEntityToken {
}
