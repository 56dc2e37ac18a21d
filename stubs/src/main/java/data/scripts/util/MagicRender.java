// Renderer stand-in for MagicLib's MagicRender (another mod's library): drawing is the renderer's, so it draws nothing;
// it keeps what it is given.
package data.scripts.util;

import com.fs.starfarer.api.graphics.SpriteAPI;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public class MagicRender {
    /** Sprites asked for in battlespace: {sprite, loc, vel, size, growth, angle, spin, color}. */
    public static final List<Object[]> BATTLESPACE = new ArrayList<>();

    public static void battlespace(SpriteAPI sprite, Vector2f loc, Vector2f vel, Vector2f size, Vector2f growth,
                                   float angle, float spin, Color color, boolean additive,
                                   float fadeIn, float full, float fadeOut) {
        // Drops additive and the fade times, which MagicLib's uses to draw over fadeIn, full and
        // fadeOut.
        BATTLESPACE.add(new Object[]{sprite, loc, vel, size, growth, angle, spin, color});
    }
}
