// Stand-in for the game's MissileAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface MissileAPI extends DamagingProjectileAPI {
    void fadeOutThenIn(float duration);
    float getAcceleration();
    DamageAPI getDamage();
    float getFlightTime();
    float getMaxFlightTime();
    float getMaxSpeed();
    float getMaxTurnRate();
    void giveCommand(ShipCommand command);
    boolean isFizzling();
}
