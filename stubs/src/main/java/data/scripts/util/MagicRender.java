// Renderer stand-in for MagicLib's MagicRender (another mod's library): drawing is the renderer's, so it draws nothing.
package data.scripts.util;

import com.fs.starfarer.api.graphics.SpriteAPI;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class MagicRender {
    public static void battlespace(SpriteAPI sprite, Vector2f loc, Vector2f vel, Vector2f size, Vector2f growth,
                                   float angle, float spin, Color color, boolean additive,
                                   float fadeIn, float full, float fadeOut) {
    }
}
