// Stand-in for the game's ProjectileSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.OnFireEffectPlugin;

public interface ProjectileSpecAPI {
    OnFireEffectPlugin getOnFireEffect();
}
