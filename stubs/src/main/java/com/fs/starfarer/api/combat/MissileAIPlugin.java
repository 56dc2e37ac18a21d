// Stand-in for the game's MissileAIPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface MissileAIPlugin {
    void advance(float amount);
}
