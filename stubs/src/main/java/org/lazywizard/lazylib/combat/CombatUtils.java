// Replacement for LazyLib's CombatUtils (another mod's library), written from this mod's calls.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class CombatUtils {
    public static List<ShipAPI> getShipsWithinRange(Vector2f location, float range) {
        List<ShipAPI> out = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (MathUtils.getDistance(location, ship.getLocation()) - ship.getCollisionRadius() <= range) {
                out.add(ship);
            }
        }
        return out;
    }
}
