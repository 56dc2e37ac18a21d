// Replacement for LazyLib's VectorUtils (another mod's library), written from this mod's calls: the maths they need.
package org.lazywizard.lazylib;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public class VectorUtils {
    public static float getFacing(Vector2f v) {
        return MathUtils.clampAngle((float) Math.toDegrees(Math.atan2(v.y, v.x)));
    }

    public static float getAngle(Vector2f from, Vector2f to) {
        return getFacing(new Vector2f(to.x - from.x, to.y - from.y));
    }

    public static Vector2f getDirectionalVector(Vector2f from, Vector2f to) {
        Vector2f d = new Vector2f(to.x - from.x, to.y - from.y);
        float len = d.length();
        if (len > 0f) {
            d.scale(1f / len);
        }
        return d;
    }

    public static Vector2f rotate(Vector2f v, float angle) {
        return rotate(v, angle, v);
    }

    public static Vector2f rotate(Vector2f v, float angle, Vector2f dest) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float x = v.x * cos - v.y * sin;
        float y = v.x * sin + v.y * cos;
        dest.set(x, y);
        return dest;
    }

    public static List<Vector2f> rotateAroundPivot(List<Vector2f> points, Vector2f pivot, float angle) {
        List<Vector2f> out = new ArrayList<>();
        for (Vector2f p : points) {
            Vector2f r = rotate(new Vector2f(p.x - pivot.x, p.y - pivot.y), angle);
            out.add(new Vector2f(r.x + pivot.x, r.y + pivot.y));
        }
        return out;
    }
}
