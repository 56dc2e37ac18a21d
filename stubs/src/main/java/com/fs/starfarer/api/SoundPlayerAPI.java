// Stand-in for the game's SoundPlayerAPI, written from this mod's calls.
package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

public interface SoundPlayerAPI {
    void applyLowPassFilter(float a0, float a1);
    SoundAPI playLoop(String a0, Object a1, float a2, float a3, Vector2f a4, Vector2f a5);
    SoundAPI playSound(String a0, float a1, float a2, Vector2f a3, Vector2f a4);
    void playUILoop(String a0, float a1, float a2);
    void playUISound(String a0, float a1, float a2);
}
