// Replacement for LazyLib's CollisionUtils (another mod's library), written from this mod's calls.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import org.lwjgl.util.vector.Vector2f;

public class CollisionUtils {
    public static boolean isPointWithinCollisionCircle(Vector2f point, CombatEntityAPI entity) {
        return MathUtils.getDistance(point, entity.getLocation()) <= entity.getCollisionRadius();
    }

    /** Inside the ship's exact bounds polygon (even-odd rule), or its collision circle when it has none. */
    public static boolean isPointWithinBounds(Vector2f point, CombatEntityAPI entity) {
        BoundsAPI bounds = entity instanceof ShipAPI ? ((ShipAPI) entity).getExactBounds() : null;
        if (bounds == null || bounds.getSegments().isEmpty()) {
            return isPointWithinCollisionCircle(point, entity);
        }
        bounds.update(entity.getLocation(), entity.getFacing());
        boolean inside = false;
        for (BoundsAPI.SegmentAPI s : bounds.getSegments()) {
            Vector2f a = s.getP1(), b = s.getP2();
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
