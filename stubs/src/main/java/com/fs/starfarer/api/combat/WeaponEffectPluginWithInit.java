// Stand-in for the game's WeaponEffectPluginWithInit, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface WeaponEffectPluginWithInit {
    void init(WeaponAPI weapon);
}
