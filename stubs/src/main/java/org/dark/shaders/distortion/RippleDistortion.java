// Renderer stand-in for GraphicsLib's RippleDistortion (another mod's library): holds its settings, draws nothing.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class RippleDistortion implements DistortionAPI {
    public Vector2f location;
    public Vector2f velocity;
    public float size, intensity, frameRate;
    public boolean flipped;

    public RippleDistortion(Vector2f location, Vector2f velocity) {
        this.location = location;
        this.velocity = velocity;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void flip(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Empty in this stub, so size and intensity stay fixed; GraphicsLib ramps them over the
     * seconds given.
     */
    public void fadeInSize(float seconds) {
    }

    public void fadeOutSize(float seconds) {
    }

    public void fadeInIntensity(float seconds) {
    }

    public void fadeOutIntensity(float seconds) {
    }
}
