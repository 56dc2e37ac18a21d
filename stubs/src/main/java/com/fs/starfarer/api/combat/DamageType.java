// Stand-in for the game's DamageType, written from this mod's calls.
package com.fs.starfarer.api.combat;

public enum DamageType {
    /**
     * The game's enum also has OTHER.
     */
    KINETIC("Kinetic"), HIGH_EXPLOSIVE("High Explosive"), FRAGMENTATION("Fragmentation"), ENERGY("Energy");
    private final String displayName;

    DamageType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
