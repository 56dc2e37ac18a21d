// Stand-in for the game's FleetAssignment, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public enum FleetAssignment {
    /**
     * Only a few of the game's assignments.
     */
    GO_TO_LOCATION, GO_TO_LOCATION_AND_DESPAWN, STANDING_DOWN;
}
