package data.scripts.plugins;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class ChainedLightningPlugin {
    public static void AddChainedLightning(ShipAPI source, Vector2f from, float angle, float minLength, float maxLength,
                                           float minAngle, float maxAngle, int times, IntervalUtil interval,
                                           float thickness, Color fringe, Color core) {
    }
}
