// Stand-in for the game's FaderUtil, written from this mod's calls: a brightness that fades in and, when set to
// bounce down, back out.
package com.fs.starfarer.api.util;

public class FaderUtil {
    private float brightness, target;
    private final float durationIn, durationOut;
    private boolean bounceDown;

    public FaderUtil(float brightness, float durationIn, float durationOut) {
        this.brightness = brightness;
        this.target = brightness;
        this.durationIn = durationIn;
        this.durationOut = durationOut;
    }

    public void fadeIn() {
        target = 1f;
    }

    public void setBounceDown(boolean bounceDown) {
        this.bounceDown = bounceDown;
    }

    public void advance(float amount) {
        if (brightness < target) {
            brightness = durationIn <= 0f ? target : Math.min(target, brightness + amount / durationIn);
            if (brightness >= 1f && bounceDown) {
                target = 0f;
            }
        } else if (brightness > target) {
            brightness = durationOut <= 0f ? target : Math.max(target, brightness - amount / durationOut);
        }
    }

    public float getBrightness() {
        return brightness;
    }
}
