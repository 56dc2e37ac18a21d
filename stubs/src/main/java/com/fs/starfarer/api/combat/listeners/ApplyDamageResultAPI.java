// Stand-in for the game's ApplyDamageResultAPI, written from this mod's calls.
package com.fs.starfarer.api.combat.listeners;

public interface ApplyDamageResultAPI {
}
