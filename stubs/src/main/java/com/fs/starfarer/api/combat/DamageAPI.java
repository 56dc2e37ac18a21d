// Stand-in for the game's DamageAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface DamageAPI {
    float getBaseDamage();
    float getDamage();
    float getDpsDuration();
    float getFluxComponent();
    MutableStat getModifier();
    boolean isForceHardFlux();
    void setForceHardFlux(boolean forceHardFlux);
}
