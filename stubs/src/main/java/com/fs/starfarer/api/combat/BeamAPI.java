// Stand-in for the game's BeamAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public interface BeamAPI {
    float getBrightness();
    Color getCoreColor();
    DamageAPI getDamage();
    CombatEntityAPI getDamageTarget();
    Color getFringeColor();
    Vector2f getFrom();
    Vector2f getRayEndPrevFrame();
    ShipAPI getSource();
    Vector2f getTo();
    float getWidth();
}
