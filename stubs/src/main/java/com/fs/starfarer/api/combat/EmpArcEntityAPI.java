// Stand-in for the game's EmpArcEntityAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface EmpArcEntityAPI extends CombatEntityAPI {
    void setSingleFlickerMode();
}
