// Stand-in for the game's CutStyle, written from this mod's calls.
package com.fs.starfarer.api.ui;

public enum CutStyle {
    ALL;
}
