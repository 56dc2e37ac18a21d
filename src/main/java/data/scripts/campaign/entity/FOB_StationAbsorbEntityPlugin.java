/*
 * Renders an absorbing station as layered glow sprites plus two curved, scrolling beam strips
 * behind it, and sends a map ping every 4 seconds while it is in the player's location. advance
 * drives three pieces of state that render reads: the ping timer, the glow2 pulse factor and
 * elapsed, which scrolls the beam texture. render draws the base glow, three flickering additive
 * copies of it, the pulsing glow2 and then both beams through renderRay. readResolve reloads the
 * transient sprites after init and after loading.
 */
package data.scripts.campaign.entity;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEngineLayers;
import com.fs.starfarer.api.campaign.CustomEntitySpecAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.campaign.BaseCustomEntityPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class FOB_StationAbsorbEntityPlugin extends BaseCustomEntityPlugin {

    private static final Color PING_COLOR = new Color(88, 248, 255, 255);
    private transient SpriteAPI glow;
    private transient SpriteAPI glow2;
    private transient float elapsed;

    @Override
    public void init(SectorEntityToken entity, Object pluginParams) {
        super.init(entity, pluginParams);

        entity.setDetectionRangeDetailsOverrideMult(0.75f);

        readResolve();
    }

    private Object readResolve() {
        glow = Global.getSettings().getSprite("entity", "FOB_station_absorb_glow");
        glow2 = Global.getSettings().getSprite("entity", "FOB_station_absorb_glow2");
        elapsed = 0f;
        return this;
    }

    /**
     * Starts above the 4 second threshold, so the first ping fires on the first update in the
     * location.
     */
    private float sincePing = 10f;
    /**
     * The glow2 scale swings between 1.0 and 1.25 at 0.1 per second, about 2.5 seconds each way.
     * The bound is checked after each step, so the scale can overshoot by one frame's step.
     */
    private float glow2SizeFactor = 1f;
    private boolean larger = true;

    @Override
    public void advance(float amount) {

        if (entity.isInCurrentLocation()) {
            sincePing += amount;
            elapsed += amount;

            if (larger) {
                glow2SizeFactor += amount * 0.1f;
                if (glow2SizeFactor >= 1.25f) {
                    larger = false;
                }
            } else {
                glow2SizeFactor -= amount * 0.1f;
                if (glow2SizeFactor <= 1.0f) {
                    larger = true;
                }
            }

            if (sincePing >= 4f) {
                sincePing = 0f;
                Global.getSector().addPing(entity, "FOB_ping_absorb", PING_COLOR);
            }
        }
    }

    @Override
    public float getRenderRange() {
        return entity.getRadius() + 1000f;
    }

    @Override
    public void render(CampaignEngineLayers layer, ViewportAPI viewport) {

        float alphaMult = viewport.getAlphaMult();

        // Nothing is drawn once the viewport has faded out.
        if (alphaMult <= 0) {
            return;
        }

        CustomEntitySpecAPI spec = entity.getCustomEntitySpec();
        if (spec == null) {
            return;
        }

        float w = spec.getSpriteWidth();
        float h = spec.getSpriteHeight();
        float angle = entity.getFacing() - 90f;

        Vector2f loc = entity.getLocation();

        glow.setNormalBlend();
        glow.setAlphaMult(alphaMult);
        glow.setAngle(angle);
        glow.setSize(w, h);
        glow.renderAtCenter(loc.x, loc.y);

        // Three copies with alpha 0.2 to 0.3 and offsets of up to 4% of the width and 2% of the
        // height are rerolled every frame, which makes the glow flicker.
        for (int i = 0; i < 3; i++) {
            float alpha = MathUtils.getRandomNumberInRange(0.2f, 0.3f);
            float offsetX = MathUtils.getRandomNumberInRange(-w * 0.04f, w * 0.04f);
            float offsetY = MathUtils.getRandomNumberInRange(-h * 0.02f, h * 0.02f);
            glow.setAdditiveBlend();
            glow.setAngle(angle);
            glow.setAlphaMult(alpha);
            glow.setSize(w, h);
            glow.renderAtCenter(loc.x + offsetX, loc.y + offsetY);
        }

        glow2.setAdditiveBlend();
        glow2.setAngle(angle);
        glow2.setSize(w * glow2SizeFactor, h * glow2SizeFactor);
        glow2.renderAtCenter(loc.x, loc.y);

        // Both beams use the same shape and scroll but different sprites.
        renderRay(Global.getSettings().getSprite("entity", "FOB_drainEffect01"), loc, alphaMult);
        renderRay(Global.getSettings().getSprite("entity", "FOB_drainEffect02"), loc, alphaMult);
    }

    /**
     * Draws one beam as a 300-segment quad strip that reaches 1150 units out from two points at
     * 0.4 of the radius, 50 degrees either side of the direction opposite the facing. The texture
     * repeats 4 times along the length (4 / 300 per segment) and scrolls by the fractional part of
     * elapsed.
     */
    private void renderRay(SpriteAPI sprite, Vector2f loc, float viewportAlpha) {
        GL11.glPushMatrix();
        GL11.glTranslatef(loc.x, loc.y, 0);

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, sprite.getTextureId());
        GL11.glEnable(GL11.GL_BLEND);

        float angle = entity.getFacing() - 180f;
        float distance = 1150f;
        float segments = 300;
        float texPerSegment = 4f / segments;
        float disPerSegment = distance / segments;
        float shift = elapsed - (int) elapsed;
        // Cutting elapsed back to its fraction keeps it small. The second call in the same frame
        // then computes the same shift, so both beams scroll together.
        elapsed -= (int) elapsed;

        Vector2f pointsOnTheLeft = MathUtils.getPointOnCircumference(null, entity.getRadius() * 0.4f, angle + 50f);
        Vector2f pointsOnTheRight = MathUtils.getPointOnCircumference(null, entity.getRadius() * 0.4f, angle - 50f);

        GL11.glColor4ub((byte) PING_COLOR.getRed(),
                (byte) PING_COLOR.getGreen(),
                (byte) PING_COLOR.getBlue(),
                (byte) PING_COLOR.getAlpha());

        GL11.glBegin(GL11.GL_QUAD_STRIP);
        for (int curSegment = 0; curSegment < segments; curSegment++) {
            float segFactor = curSegment / segments;
            // Brightness rises from 80% at the beam's start to full at its end.
            float colorFactor = 0.8f + 0.2f * segFactor;
            float opacity = 1f;

            // The beam fades in over the first 3% of its length, stays full until 60%, then falls
            // linearly to 0. For example, at segFactor 0.8 the opacity is 0.2 / 0.4 = 0.5.
            if (segFactor < 0.03f) {
                opacity = segFactor / 0.03f;
            } else if (segFactor > 0.6f) {
                opacity = (1f - segFactor) / 0.4f;
            }

            opacity *= viewportAlpha;

            // Controls the bending
            float biasAngle = 25f * (float) (1.0 + FastTrig.sin(-(1f - segFactor) * 0.5f * Math.PI));

            // Colour channels are scaled by colorFactor, and alpha is scaled by the fade opacity,
            // which already includes the viewport fade.
            GL11.glColor4ub((byte) (PING_COLOR.getRed() * colorFactor),
                    (byte) (PING_COLOR.getGreen() * colorFactor),
                    (byte) (PING_COLOR.getBlue() * colorFactor),
                    (byte) (PING_COLOR.getAlpha() * opacity));

            GL11.glTexCoord2f(shift + curSegment * texPerSegment, 0f);
            // Each vertex sits that far along from its start point in direction angle ∓ biasAngle.
            // The bias is 0 at segFactor 0, since sin(-π/2) = -1, and grows to 25 degrees at the
            // end, so the two edges start parallel and bend apart.
            Vector2f rightMoveOn = MathUtils.getPointOnCircumference(pointsOnTheRight, curSegment * disPerSegment, angle - biasAngle);
            GL11.glVertex2f(rightMoveOn.x, rightMoveOn.y);

            GL11.glTexCoord2f(shift + curSegment * texPerSegment, 1f);
            Vector2f leftMoveOn = MathUtils.getPointOnCircumference(pointsOnTheLeft, curSegment * disPerSegment, angle + biasAngle);
            GL11.glVertex2f(leftMoveOn.x, leftMoveOn.y);
        }

        GL11.glEnd();

        GL11.glPopMatrix();
    }
}
