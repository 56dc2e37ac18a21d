// Replacement for MagicLib's MagicAnim (another mod's library), written from this mod's calls.
package data.scripts.util;

public class MagicAnim {
    /** Smoothstep of x clamped to [0, 1]. */
    public static float smooth(float x) {
        x = Math.max(0f, Math.min(1f, x));
        return x * x * (3f - 2f * x);
    }
}
