// Stand-in for the game's CargoStackAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface CargoStackAPI {
    Object getData();
    Object getType();
}
