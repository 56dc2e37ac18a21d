// Renderer stand-in for MagicLib's MagicLensFlare (another mod's library): drawing is the renderer's, so it draws nothing.
package data.scripts.util;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class MagicLensFlare {
    public static void createSharpFlare(CombatEngineAPI engine, ShipAPI origin, Vector2f point, float thickness,
                                        float length, float angle, Color fringeColor, Color coreColor) {
    }
}
