// Stand-in for the game's Alignment, written from this mod's calls.
package com.fs.starfarer.api.ui;

public enum Alignment {
    MID;
}
