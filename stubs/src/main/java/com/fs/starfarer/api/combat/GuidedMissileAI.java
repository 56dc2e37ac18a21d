// Stand-in for the game's GuidedMissileAI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface GuidedMissileAI {
    CombatEntityAPI getTarget();
    void setTarget(CombatEntityAPI target);
}
