package data.scripts.utils;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class FOB_FlarefromTEM {
    public static void createFlare(ShipAPI source, Vector2f loc, CombatEngineAPI engine, float a3, float a4, float angle,
                                   float a6, float a7, Color fringe, Color core) {
    }
}
