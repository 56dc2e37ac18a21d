// Stand-in for the game's ModManagerAPI, written from this mod's calls.
package com.fs.starfarer.api;

public interface ModManagerAPI {
    boolean isModEnabled(String modId);
}
