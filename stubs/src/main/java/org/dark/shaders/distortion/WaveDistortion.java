// Renderer stand-in for GraphicsLib's WaveDistortion (another mod's library): holds its settings, draws nothing.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class WaveDistortion implements DistortionAPI {
    public Vector2f location;
    public Vector2f velocity;
    public float size, intensity;

    public WaveDistortion() {
        this(new Vector2f(), new Vector2f());
    }

    public WaveDistortion(Vector2f location, Vector2f velocity) {
        this.location = location;
        this.velocity = velocity;
    }

    public void setLocation(Vector2f location) {
        this.location = location;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Empty here, so values stay fixed; GraphicsLib ramps them over the seconds given.
     */
    public void fadeInSize(float seconds) {
    }

    public void fadeOutSize(float seconds) {
    }

    public void fadeOutIntensity(float seconds) {
    }
}
