// Replacement for LazyLib's MathUtils (another mod's library), written from this mod's calls: the maths they need.
package org.lazywizard.lazylib;

import java.util.Random;
import org.lwjgl.util.vector.Vector2f;

public class MathUtils {
    private static final Random RANDOM = new Random();

    public static Random getRandom() {
        return RANDOM;
    }

    public static float getRandomNumberInRange(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    public static int getRandomNumberInRange(int min, int max) {
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static Vector2f getRandomPointInCircle(Vector2f center, float radius) {
        float r = radius * (float) Math.sqrt(RANDOM.nextFloat());
        return getPointOnCircumference(center, r, RANDOM.nextFloat() * 360f);
    }

    public static float getDistance(Vector2f a, Vector2f b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static boolean isWithinRange(Vector2f a, Vector2f b, float range) {
        return getDistance(a, b) <= range;
    }

    public static Vector2f getPointOnCircumference(Vector2f center, float radius, float angle) {
        double rad = Math.toRadians(angle);
        float x = center == null ? 0f : center.x;
        float y = center == null ? 0f : center.y;
        return new Vector2f(x + radius * (float) Math.cos(rad), y + radius * (float) Math.sin(rad));
    }

    public static float clampAngle(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    public static float getShortestRotation(float from, float to) {
        float d = clampAngle(to - from);
        return d > 180f ? d - 360f : d;
    }
}
