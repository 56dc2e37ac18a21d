// Stand-in for the game's PersonalityAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

public interface PersonalityAPI {
    String getDisplayName();
    String getId();
}
