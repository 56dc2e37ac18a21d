// Renderer stand-in for GraphicsLib's StandardLight (another mod's library): holds its settings, draws nothing.
package org.dark.shaders.light;

import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class StandardLight {
    public float intensity, size, lifetime, fadeOut;
    public Vector2f location;
    public Color color;

    public StandardLight(float intensity, float size) {
        this.intensity = intensity;
        this.size = size;
    }

    public void setLocation(Vector2f location) {
        this.location = location;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setColor(float r, float g, float b) {
        this.color = new Color(r, g, b);
    }

    /**
     * Only stored; nothing here counts it down, whereas GraphicsLib's light expires after it.
     */
    public void setLifetime(float lifetime) {
        this.lifetime = lifetime;
    }

    public void setAutoFadeOutTime(float fadeOut) {
        this.fadeOut = fadeOut;
    }
}
