// Stand-in for the game's SoundAPI, written from this mod's calls.
package com.fs.starfarer.api;

public interface SoundAPI {
}
