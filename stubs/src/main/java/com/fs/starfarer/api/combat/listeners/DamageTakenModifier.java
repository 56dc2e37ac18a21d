// Stand-in for the game's DamageTakenModifier, written from this mod's calls.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import org.lwjgl.util.vector.Vector2f;

public interface DamageTakenModifier {
    String modifyDamageTaken(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit);
}
