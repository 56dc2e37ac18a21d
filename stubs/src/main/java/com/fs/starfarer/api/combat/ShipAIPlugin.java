// Stand-in for the game's ShipAIPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface ShipAIPlugin {
}
