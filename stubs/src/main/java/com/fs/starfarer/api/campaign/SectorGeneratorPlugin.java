// Stand-in for the game's SectorGeneratorPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface SectorGeneratorPlugin {
    void generate(SectorAPI sector);
}
