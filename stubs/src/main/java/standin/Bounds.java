// Stand-in for a ship's exact bounds (BoundsAPI): a polygon given in the ship's own frame, whose segments update()
// moves to a world location and facing, as the game does before the mod reads them.
package standin;

import com.fs.starfarer.api.combat.BoundsAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class Bounds implements BoundsAPI {
    private final List<Vector2f> points;
    private final List<SegmentAPI> segments = new ArrayList<>();

    public Bounds(Vector2f... points) {
        this.points = List.of(points);
        update(new Vector2f(), 0f);
    }

    /** A square of that half side around the ship's centre. */
    public static Bounds square(float halfSide) {
        return new Bounds(new Vector2f(-halfSide, -halfSide), new Vector2f(halfSide, -halfSide),
                new Vector2f(halfSide, halfSide), new Vector2f(-halfSide, halfSide));
    }

    public List<SegmentAPI> getSegments() {
        return segments;
    }

    public void update(Vector2f location, float facing) {
        segments.clear();
        for (int i = 0; i < points.size(); i++) {
            Vector2f p1 = world(points.get(i), location, facing);
            Vector2f p2 = world(points.get((i + 1) % points.size()), location, facing);
            segments.add(new SegmentAPI() {
                public Vector2f getP1() {
                    return p1;
                }

                public Vector2f getP2() {
                    return p2;
                }
            });
        }
    }

    private static Vector2f world(Vector2f point, Vector2f location, float facing) {
        Vector2f rotated = VectorUtils.rotate(new Vector2f(point), facing);
        return new Vector2f(location.x + rotated.x, location.y + rotated.y);
    }
}
