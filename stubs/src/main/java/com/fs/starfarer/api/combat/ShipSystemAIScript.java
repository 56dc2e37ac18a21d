// Stand-in for the game's ShipSystemAIScript, written from this mod's calls.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ShipSystemAIScript {
    void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target);
    void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine);
}
