// Stand-in for the game's SoundPlayerAPI, written from this mod's calls.
package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

public interface SoundPlayerAPI {
    void applyLowPassFilter(float lowFrequencyVolume, float highFrequencyVolume);
    SoundAPI playLoop(String id, Object source, float pitch, float volume, Vector2f location, Vector2f velocity);
    SoundAPI playSound(String id, float pitch, float volume, Vector2f location, Vector2f velocity);
    void playUILoop(String id, float pitch, float volume);
    void playUISound(String id, float pitch, float volume);
}
