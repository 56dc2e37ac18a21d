// Stand-in for the game's PersonImportance, written from this mod's calls.
package com.fs.starfarer.api.campaign;

/**
 * Lacks the game's lower importance levels.
 */
public enum PersonImportance {
    HIGH, VERY_HIGH;
}
