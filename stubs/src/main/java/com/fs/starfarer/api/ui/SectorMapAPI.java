// Stand-in for the game's SectorMapAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

public interface SectorMapAPI {
}
