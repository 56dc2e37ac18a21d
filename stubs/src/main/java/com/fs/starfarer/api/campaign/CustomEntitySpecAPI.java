// Stand-in for the game's CustomEntitySpecAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface CustomEntitySpecAPI {
    float getSpriteHeight();
    float getSpriteWidth();
}
