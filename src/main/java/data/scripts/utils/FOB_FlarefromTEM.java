package data.scripts.utils;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.awt.Color;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * A flare of light: a thin streak through a point, drawn by the engine as a harmless arc from one end to the other.
 */
public class FOB_FlarefromTEM {
    /**
     * @param brightness scales the brightness of both colours
     * @param thickness  the streak's width, 50 units for each 1
     * @param angle      the streak's direction
     * @param spread     the streak's half length, 25 units for each 1
     * @param fringeGain scales the brightness of the fringe on top of brightness
     */
    public static void createFlare(ShipAPI source, Vector2f loc, CombatEngineAPI engine, float brightness,
                                   float thickness, float angle, float spread, float fringeGain, Color fringe,
                                   Color core) {
        // The streak runs from one side of loc to the other: spread 2 gives a 50-unit half length,
        // 100 units in all.
        Vector2f from = MathUtils.getPointOnCircumference(loc, spread * 25f, angle + 180f);
        Vector2f to = MathUtils.getPointOnCircumference(loc, spread * 25f, angle);
        engine.spawnEmpArcVisual(from, null, to, null, thickness * 50f, scale(fringe, brightness * fringeGain),
                scale(core, brightness));
    }

    private static Color scale(Color color, float gain) {
        // Each channel is scaled and capped at 255, and alpha is kept. A negative gain gives
        // negative channels, which Color rejects.
        return new Color(Math.min(255, (int) (color.getRed() * gain)), Math.min(255, (int) (color.getGreen() * gain)),
                Math.min(255, (int) (color.getBlue() * gain)), color.getAlpha());
    }
}
