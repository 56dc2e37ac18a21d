package data.scripts.shaders;

import org.lwjgl.opengl.GL11;

/**
 * The star eye's "being watched" screen effect: while active, a dark tint over the screen that
 * pulses with the eye's clock and grows with its intensity. The eye sets it every campaign frame,
 * even when shaders are off and there is no instance.
 */
public class FOB_SpecialShader {
    private static boolean active;
    private static float intensity;
    private static float time;

    /**
     * Static, so the eye can set it without an instance; draw uses the last values given.
     */
    public static void setActive(boolean isActive, float level, float elapsed) {
        active = isActive;
        intensity = level;
        time = elapsed;
    }

    public void draw() {
        if (!active || intensity <= 0f) return;
        // The tint pulses between 0.7 and 1 times intensity, once every pi seconds: intensity 0.5
        // gives alpha between 0.35 and 0.5.
        float alpha = intensity * (0.85f + 0.15f * (float) Math.sin(time * 2f));
        // All attributes are saved and restored, so the game's blend and texture state is left as
        // it was.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // A 0 to 1 projection makes the quad cover the whole screen at any resolution.
        GL11.glOrtho(0, 1, 0, 1, -1, 1);
        GL11.glColor4f(0.08f, 0f, 0.12f, alpha);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0f, 0f);
        GL11.glVertex2f(1f, 0f);
        GL11.glVertex2f(1f, 1f);
        GL11.glVertex2f(0f, 1f);
        GL11.glEnd();
        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }
}
