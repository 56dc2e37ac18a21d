// Stand-in for the game's ShipSystemAIScript, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ShipSystemAIScript {
    void advance(float a0, Vector2f a1, Vector2f a2, ShipAPI a3);
    void init(ShipAPI a0, ShipSystemAPI a1, ShipwideAIFlags a2, CombatEngineAPI a3);
}
