// Stand-in for the game's ShipCommand, written from this mod's calls.
package com.fs.starfarer.api.combat;

public enum ShipCommand {
    ACCELERATE, FIRE, STRAFE_LEFT, STRAFE_RIGHT, TOGGLE_SHIELD_OR_PHASE_CLOAK, TURN_LEFT, TURN_RIGHT, VENT_FLUX;
}
