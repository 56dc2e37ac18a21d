// Stand-in for the game's AbilitySpecAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

public interface AbilitySpecAPI {
    String getName();
}
