/*
 * Draws a translucent, animated ribbon from one of a ship's decorative weapon slots, following the
 * direction the slot faces. Each frame the controller calls advance with a condition and a base
 * opacity. For the shield condition, advance first re-aims the slot along the shield. It then
 * copies the slot's angle and location, speeds the frame animation by how far that angle is from
 * the ship's travel direction, and eases a chain of middle points toward a straight line. render
 * builds a textured OpenGL quad strip around that chain, using the sprite frame the nested
 * animation selects.
 */
package data.scripts.tentacle;

import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class FOB_Tentacle {

    private static final float TEXTURE_WIDTH = 32.0F;
    private static final float TEXTURE_HEIGHT = 128.0F;

    /**
     * Spacing between middle points on the resting line, in world units; a point rests its index
     * times this far from the slot.
     */
    private static final float PIXEL_PER_SEGMENT = 8.0F;
    private static final float RECOVER_LERP_FACTOR = 6.0F;

    public enum Conditions {
        PHASED, SHIELD_ON, SHIELD_OFF,
        USING_SYSTEM,
        LOW_HITPOINTS, NONE,
        EXTRA
    }

    private final FOB_TentacleController controller;
    private final TentacleAnimation animation;
    private WeaponAPI sourceWeapon;

    private Vector2f location;
    private float sizeFactor;
    private float angle;

    private float opacity;

    /**
     * Centre line of the ribbon, one point per segment, built once in the constructor and then
     * moved in place; its size must stay equal to segments.
     */
    private List<Vector2f> tentacleMiddlePoints = new ArrayList<>();
    private float texPerSegment;
    private float halfWidth;
    private float segments;

    private Color color = Color.white;

    private IntervalUtil tentacleSwapInter = new IntervalUtil(0.2F, 1.2F);
    /**
     * Sway offset in degrees, re-rolled after each random 0.2 to 1.2 second interval and added to
     * the aim angle when points move.
     */
    private float randomSwapAngle = 0.0F;

    public FOB_Tentacle(FOB_TentacleController controller, WeaponAPI sourceWeapon) {
        this.controller = controller;
        this.sourceWeapon = sourceWeapon;

        this.location = sourceWeapon.getLocation();
        this.angle = sourceWeapon.getCurrAngle();

        this.animation = new TentacleAnimation();
        // A 60-degree arc gives 0.5, halving length, width and segment count against a 120-degree
        // arc.
        this.sizeFactor = sourceWeapon.getArc() / 120.0F; // 120 degrees will be considered as base

        this.opacity = 0.0F;

        // Must come after location, angle and sizeFactor are set, since it reads them to lay out
        // the points.
        initMiddlePoints();
    }

    public void advance(float amount, Conditions condition, float baseOpacity) {
        ShipAPI source = this.controller.getSource();
        // A dead ship gets zero opacity, so render draws nothing, and no animation or point work
        // is done.
        if (!source.isAlive()) {
            this.opacity = 0.0F;
            return;
        }

        this.opacity = baseOpacity;

        if (condition == Conditions.SHIELD_ON) {
            ShieldAPI shield = source.getShield();
            // The aim point lies twice the shield radius out along the shield's facing, so turning
            // the slot toward it lines the tentacle up with the shield.
            Vector2f towardsPoint = MathUtils.getPointOnCircumference(shield.getLocation(), shield.getRadius() * 2.0F, shield.getFacing());
            float towardsAngle = VectorUtils.getAngle(this.sourceWeapon.getLocation(), towardsPoint);
            towardsAngle = MathUtils.clampAngle(towardsAngle);
            this.sourceWeapon.setCurrAngle(towardsAngle);
        }

        this.angle = this.getTentacleTowardsAngle();
        this.location = this.sourceWeapon.getLocation();

        float shipVelAngle = VectorUtils.getFacing(source.getVelocity());
        // A difference of 0 to 180 degrees maps the frame rate from 24 to 84 frames per second; a
        // tentacle trailing straight behind a moving ship animates fastest.
        float angleDiff = Math.abs(MathUtils.getShortestRotation(shipVelAngle, this.angle));
        float factor = angleDiff / 180.0F;
        this.animation.setFrameRate(60.0F * (0.4F + factor));
        this.animation.advance(amount);

        advanceMiddlePoints(amount);
    }

    private float getTentacleTowardsAngle() {
        return this.sourceWeapon.getCurrAngle();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void render() {
        if (this.opacity == 0.0F) {
            return;
        }
        SpriteAPI sprite = TentacleAnimation.TENTACLES_SPRITE[this.animation.getIndex()];
        glRender(sprite, this.location, this.color, this.opacity);
    }

    private void glRender(SpriteAPI sprite, Vector2f loc, Color color, float alphaMult) {
        float x = loc.x;
        float y = loc.y;
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0.0F);
        // The extra 90 degrees pairs with the rotation of the points to 270 below: a chain
        // pointing straight down in local space ends up along the slot angle.
        GL11.glRotatef(this.angle + 90.0F, 0.0F, 0.0F, 1.0F);

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        sprite.bindTexture();
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Java byte casts turn values above 127 negative, but glColor4ub reads them unsigned; an
        // alpha of 255 times opacity 0.4 gives 102.
        GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) (color.getAlpha() * alphaMult));

        GL11.glBegin(GL11.GL_QUAD_STRIP);
        float texProgress = 1.0F;
        // Turning the points about the slot by the shortest rotation from the slot angle to 270
        // puts them in the local frame; subtracting x and y below makes them offsets from the
        // translated origin.
        float diffAngle = MathUtils.getShortestRotation(this.angle, 270.0F);
        List<Vector2f> offsetPoints = VectorUtils.rotateAroundPivot(this.tentacleMiddlePoints, loc, diffAngle);
        // Emits a left and right vertex for each middle point except the last, so 16 segments give
        // 15 vertex pairs and 14 quads.
        for (int i = 0; i < this.segments - 1.0F; i++) {
            Vector2f currentPoint = offsetPoints.get(i);
            Vector2f nextPoint = offsetPoints.get(i + 1);
            float ftAngle;
            // The root uses the fixed 270 heading so its edge stays square to the local axis;
            // later points face the next point.
            if (i == 0) {
                ftAngle = 270.0F;
            } else {
                ftAngle = VectorUtils.getAngle(currentPoint, nextPoint);
            }
            Vector2f leftV = MathUtils.getPointOnCircumference(currentPoint, this.halfWidth, ftAngle + 90.0F);
            Vector2f rightV = MathUtils.getPointOnCircumference(currentPoint, this.halfWidth, ftAngle - 90.0F);
            float x0 = leftV.x - x;
            float y0 = leftV.y - y;
            float x1 = rightV.x - x;
            float y1 = rightV.y - y;

            GL11.glTexCoord2f(0.0F, texProgress);
            GL11.glVertex2f(x0, y0);
            GL11.glTexCoord2f(1.0F, texProgress);
            GL11.glVertex2f(x1, y1);

            // Texture v starts at 1 at the root and drops by one segment's share per vertex pair.
            texProgress -= this.texPerSegment;
            if (texProgress < 0.0F) {
                break;
            }
        }
        GL11.glEnd();

        GL11.glPopMatrix();
    }

    private void initMiddlePoints() {
        // With sizeFactor 1 this gives 16 segments, texPerSegment 0.0625 and halfWidth 16, resting
        // 15 times 8, or 120 units, long.
        this.segments = Math.round(16 * this.sizeFactor);
        this.texPerSegment = 1.0F / this.segments;
        this.halfWidth = (TEXTURE_WIDTH * this.sizeFactor) * 0.5F;

        float angle = Misc.normalizeAngle(this.angle);
        float theta = (float) Math.toRadians(angle);
        float cos = (float) FastTrig.cos(theta);
        float sin = (float) FastTrig.sin(theta);
        float x = this.location.x;
        float y = this.location.y;

        for (int i = 0; i < this.segments; i++) {
            float radius = i * PIXEL_PER_SEGMENT;
            this.tentacleMiddlePoints.add(new Vector2f(x + cos * radius, y + sin * radius));
        }
    }

    private void advanceMiddlePoints(float amount) {
        float angle = Misc.normalizeAngle(this.angle);
        this.tentacleSwapInter.advance(amount);
        if (this.tentacleSwapInter.intervalElapsed()) {
            this.randomSwapAngle = MathUtils.getRandomNumberInRange(-15.0F, 15.0F);
        }
        angle += this.randomSwapAngle;

        float theta = (float) Math.toRadians(angle);
        float cos = (float) FastTrig.cos(theta);
        float sin = (float) FastTrig.sin(theta);
        float x = this.location.x;
        float y = this.location.y;
        for (int i = 0; i < this.segments; i++) {
            if (i == 0) {
                this.tentacleMiddlePoints.get(0).set(this.location);
            } else {
                float supposeRadius = i * PIXEL_PER_SEGMENT;
                // The factor is near 1 by the root and near 0 at the tip: with 16 segments, point
                // 1 gets a lerp speed near 22.8 and point 15 near 3, so the tip lags and the
                // ribbon bends as the slot turns or sways.
                float factor = (float) Math.pow((this.segments - i) / this.segments, 3);
                float lerpSpeed = (0.5F + factor * 4.0F) * RECOVER_LERP_FACTOR;
                float supposeX = x + (cos * supposeRadius);
                float supposeY = y + (sin * supposeRadius);

                Vector2f currentMidPoint = tentacleMiddlePoints.get(i);
                float newX = Misc.approach(currentMidPoint.x, supposeX, 0.0F, lerpSpeed, amount);
                float newY = Misc.approach(currentMidPoint.y, supposeY, 0.0F, lerpSpeed, amount);
                currentMidPoint.set(newX, newY);
            }
        }
    }

    /**
     * Steps through TOTAL_FRAME sprite frames at an adjustable rate; the index selects an entry of
     * the shared static sprite array.
     */
    public static final class TentacleAnimation {

        public static final int TOTAL_FRAME = 60;

        public static SpriteAPI[] TENTACLES_SPRITE = new SpriteAPI[TOTAL_FRAME];
        private int index = 0;
        private float frameRate;

        private float process = 0.0F;

        public TentacleAnimation() {
            this.setFrameRate(60.0F);
            // A random start frame from 0 to 59 keeps tentacles created together out of step.
            this.index = Math.round((float) Math.random() * (TOTAL_FRAME - 1));
        }

        public void advance(float amount) {
            // Once the accumulated frame time times rate reaches 1, one frame is taken and 1
            // subtracted, so a call advances at most one frame and the remainder carries over.
            this.process += amount * this.getFrameRate();
            if (this.process >= 1.0F) {
                this.process -= 1.0F;
                this.nextFrame();
            }
        }

        public int getIndex() {
            return this.index;
        }

        void nextFrame() {
            this.index++;
            if (this.index >= TOTAL_FRAME) {
                this.index = 0;
            }
        }

        private float getFrameRate() {
            return this.frameRate;
        }

        void setFrameRate(float frameRate) {
            this.frameRate = frameRate;
        }
    }
}
