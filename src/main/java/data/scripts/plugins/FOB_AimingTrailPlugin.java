/*
 * Keeps aiming trails moving and drawn in combat. A trail is queued with AddAimingTrail. Each
 * unpaused frame, advance moves every trail and drops it once it has finished, and each render
 * pass draws the trails still held. A trail stores its points in the source ship's frame and
 * converts them with toLocal and toWorld, so the whole trail rides along as the ship moves and
 * turns. Its head stops at the end, or on timeout or on leaving the hull when those checks are on.
 * The trail is removed only after the points it left have aged out.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import data.scripts.utils.fobs.FOB_Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

/**
 * Advances and draws the aiming trails kept in the battle's local data: each trail's head flies from its start
 * toward its end, turning at most at its angular velocity, and leaves points that fade over the trail's lifetime.
 */
public class FOB_AimingTrailPlugin extends BaseEveryFrameCombatPlugin {

    /**
     * The list is shared by advance and renderInWorldCoords, so a trail added here is first moved
     * on the next unpaused frame.
     */
    public static void AddAimingTrail(AimingTrail trail) {
        FOB_LocalData.getCurrentLocalData().aimingTrails.add(trail);
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused, elapsed and the point ages freeze, yet renderInWorldCoords still draws the
        // trails as they stand.
        if (Global.getCombatEngine().isPaused()) return;
        Iterator<AimingTrail> iterator = FOB_LocalData.getCurrentLocalData().aimingTrails.iterator();
        while (iterator.hasNext()) {
            AimingTrail trail = iterator.next();
            trail.advance(amount);
            // Removal goes through the iterator because the loop walks this same list.
            if (trail.isFinished()) iterator.remove();
        }
    }

    @Override
    public void renderInWorldCoords(ViewportAPI viewport) {
        for (AimingTrail trail : FOB_LocalData.getCurrentLocalData().aimingTrails) {
            trail.render();
        }
    }

    /**
     * Positions are kept relative to the source ship, turning with it, so the trail follows the ship.
     */
    public static class AimingTrail {
        private final ShipAPI source;
        /**
         * Current head position in the source's frame, moved in place each frame.
         */
        private final Vector2f head;
        private final Vector2f end;
        private final float speed;
        private final float angularVelocity;
        /**
         * Heading of the head relative to the ship's facing, in degrees, to match the local
         * positions.
         */
        private float angle;
        private final SpriteAPI sprite;
        private final float textureScrollSpeed;
        private final float opacity;
        private final float lifetime;
        private final float startSize;
        private final float endSize;
        private final Color startColor;
        private final Color endColor;

        /**
         * Parallel lists of each point's local position and the elapsed time when it was added,
         * oldest first; addPoint and the trimming loop change both together.
         */
        private final List<Vector2f> points = new ArrayList<>();
        private final List<Float> pointTimes = new ArrayList<>();
        private boolean checkBounds = false;
        private boolean checkTime = false;
        private boolean headStopped = false;
        /**
         * Seconds since construction, counting only the frames in which this trail was advanced.
         */
        private float elapsed = 0f;

        public AimingTrail(ShipAPI source, Vector2f start, Vector2f end, float speed, float angularVelocity,
                           float angle, SpriteAPI sprite, float textureScrollSpeed, float opacity, float lifetime,
                           float startSize, float endSize, Color startColor, Color endColor) {
            this.source = source;
            this.head = toLocal(start);
            this.end = toLocal(end);
            this.speed = speed;
            this.angularVelocity = angularVelocity;
            // A world heading of 90 with the ship facing 30 is stored as 60.
            this.angle = angle - source.getFacing();
            this.sprite = sprite;
            this.textureScrollSpeed = textureScrollSpeed;
            this.opacity = opacity;
            this.lifetime = lifetime;
            this.startSize = startSize;
            this.endSize = endSize;
            this.startColor = startColor;
            this.endColor = endColor;
            // The start is recorded at once, so the trail has a point at elapsed 0.
            addPoint();
        }

        /**
         * The head also stops once it leaves the source's hull.
         */
        public AimingTrail setCheckBounds() {
            checkBounds = true;
            return this;
        }

        /**
         * The head also stops once the trail is older than its lifetime.
         */
        public void setCheckTime() {
            checkTime = true;
        }

        public boolean isFinished() {
            // A trail whose head has stopped lives on until its last point is older than lifetime.
            return headStopped && points.isEmpty();
        }

        public void advance(float amount) {
            elapsed += amount;
            if (!headStopped) {
                float step = speed * amount;
                float distance = MathUtils.getDistance(head, end);
                // Snapping avoids overshooting: speed 600 over a 1/60 s frame gives a step of 10,
                // so from 8 units away the head lands exactly on the end.
                if (distance <= step) {
                    head.set(end);
                    headStopped = true;
                } else {
                    // Within its turning radius of the end the head goes straight for it, so it never circles it.
                    float turn = MathUtils.getShortestRotation(angle, VectorUtils.getAngle(head, end));
                    // Speed divided by the angular velocity in radians per second is the turning
                    // radius, e.g. about 382 units for speed 600 at 90 degrees per second; further
                    // out the turn is limited to 1.5 degrees over a 1/60 s frame.
                    float maxTurn = distance < speed / (float) Math.toRadians(angularVelocity)
                            ? 180f : angularVelocity * amount;
                    // The wanted turn is clamped to plus or minus maxTurn before it is added.
                    angle += Math.max(-maxTurn, Math.min(maxTurn, turn));
                    head.set(MathUtils.getPointOnCircumference(head, step, angle));
                }
                if (checkTime && elapsed >= lifetime) headStopped = true;
                // The bounds test needs world coordinates, so the local head is converted first.
                if (checkBounds && !CollisionUtils.isPointWithinBounds(toWorld(head), source)) headStopped = true;
                // A point is also added on the frame the head stops, so its final position is
                // drawn.
                addPoint();
            }
            // Trimming runs even after the head stops, which lets the tail shrink to nothing so
            // the trail can finish.
            while (!pointTimes.isEmpty() && elapsed - pointTimes.get(0) >= lifetime) {
                points.remove(0);
                pointTimes.remove(0);
            }
        }

        private void addPoint() {
            points.add(new Vector2f(head));
            pointTimes.add(elapsed);
        }

        private Vector2f toLocal(Vector2f world) {
            Vector2f local = Vector2f.sub(world, source.getLocation(), null);
            // Rotating by minus the facing removes the ship's turn, so angle 0 in the local frame
            // is the ship's facing.
            return VectorUtils.rotate(local, -source.getFacing());
        }

        private Vector2f toWorld(Vector2f local) {
            Vector2f world = VectorUtils.rotate(new Vector2f(local), source.getFacing());
            // The copy leaves the stored local point unchanged; this reverses toLocal.
            return Vector2f.add(world, source.getLocation(), world);
        }

        /**
         * A strip from the oldest point to the head: width eases from the start size at the head to the end size at
         * the tail, colour likewise, and each point fades with its age.
         */
        private void render() {
            // A quad strip needs at least two points to form a quad.
            if (points.size() < 2) return;
            GL11.glPushMatrix();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            sprite.bindTexture();
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending brightens what lies behind the strip, so dark colours show little.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glBegin(GL11.GL_QUAD_STRIP);
            for (int i = 0; i < points.size(); i++) {
                Vector2f point = toWorld(points.get(i));
                // The neighbour indices are clamped, so the first and last points take their
                // direction from a single segment.
                Vector2f next = toWorld(points.get(Math.min(i + 1, points.size() - 1)));
                Vector2f previous = toWorld(points.get(Math.max(i - 1, 0)));
                float segmentAngle = VectorUtils.getAngle(previous, next);
                // Level runs from 0 at the oldest point to 1 at the newest, e.g. 0.5 for the
                // middle of five points.
                float level = (float) i / (points.size() - 1);
                float halfWidth = FOB_Misc.lerp(level, endSize, startSize) * 0.5f;
                // Alpha falls linearly with the point's age and is clamped at zero below: opacity
                // 1, lifetime 2 and age 0.5 give 0.75, which scales the colour's own alpha.
                float alpha = opacity * (1f - (elapsed - pointTimes.get(i)) / lifetime);
                Color color = FOB_Misc.colorBlend(endColor, startColor, level);
                GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(),
                        (byte) (color.getAlpha() * Math.max(0f, alpha)));
                // Adding elapsed times the scroll speed slides the texture along the strip over
                // time.
                float texture = level + elapsed * textureScrollSpeed;
                // Each point emits a left and a right vertex at right angles to the local
                // direction, and the quad strip joins them pairwise.
                Vector2f left = MathUtils.getPointOnCircumference(point, halfWidth, segmentAngle + 90f);
                Vector2f right = MathUtils.getPointOnCircumference(point, halfWidth, segmentAngle - 90f);
                GL11.glTexCoord2f(texture, 0f);
                GL11.glVertex2f(left.x, left.y);
                GL11.glTexCoord2f(texture, 1f);
                GL11.glVertex2f(right.x, right.y);
            }
            GL11.glEnd();
            GL11.glPopMatrix();
        }
    }
}
