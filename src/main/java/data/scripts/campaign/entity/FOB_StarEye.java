/*
 * Draws a textured sphere at the entity that turns toward the player fleet and fades in only while
 * the fleet is within TRIGGER_DISTANCE. On each 0.8 to 1.6 second tick, advance picks a target
 * angle, tilt and opacity from the fleet's bearing and distance. Every frame it blends the current
 * values toward those targets and drives a special shader, music suppression and a looping sound
 * from the opacity, while a ring layer pulses on a four-second cycle. render draws the sphere once
 * with the eye texture and again additively with the ring texture. readResolve rebuilds all
 * transient state and attaches the FOB_StarEyeImpact script.
 */
package data.scripts.campaign.entity;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEngineLayers;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CustomEntitySpecAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.campaign.BaseCustomEntityPlugin;
import com.fs.starfarer.api.ui.HintPanelAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.FOBModPlugin;
import data.scripts.shaders.FOB_SpecialShader;
import data.scripts.util.MagicAnim;
import data.scripts.utils.fobs.Constants;
import data.scripts.utils.fobs.FOB_Misc;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;
import org.lwjgl.util.vector.Vector2f;

public class FOB_StarEye extends BaseCustomEntityPlugin {
    public static SpriteAPI eyeSprite, ringSprite;
    /**
     * Package-visible so FOB_StarEyeImpact works within the same radius: inside it the eye fades
     * in, outside it the eye fades out.
     */
    static final float TRIGGER_DISTANCE = 2550f;
    /**
     * Distance at which the tilt level reaches 1, with nearer fleets giving proportionally lower
     * levels; also used as the render range.
     */
    private static final float MAX_DISTANCE = 8000f;
    /**
     * The angle of the position of the star
     */
    private transient float currentAngle;
    /**
     * The level of angle of the position of the star among the pupil.
     */
    private transient float currentAngleLevel;
    /**
     * The opacity of entity, depending on player's distance
     */
    private transient float currentOpacity;
    /**
     * Recomputed every frame from the pulse cycle and currentOpacity rather than blended toward a
     * target.
     */
    private transient float currentRingOpacity;
    /**
     * Targets change only on randomInterval ticks, and the current values chase them every frame.
     */
    private transient float targetAngle;
    private transient float targetAngleLevel;
    private transient float targetOpacity;
    /**
     * The interval between picking new movement targets.
     */
    private transient IntervalUtil randomInterval;
    private transient FOB_SpecialShader shader;
    private transient float elapsed;
    /**
     * Lets advance rebuild the transient state if readResolve has not yet run for this instance.
     */
    transient boolean isInit = false;

    public static void loadEyeSprites() {
        eyeSprite = Global.getSettings().getSprite("planet", "FOB_test");
        ringSprite = Global.getSettings().getSprite("planet", "FOB_test2");
    }

    @Override
    public void init(SectorEntityToken entity, Object pluginParams) {
        super.init(entity, pluginParams);

        readResolve();
    }

    /**
     * Runs from init and after deserialization, because transient fields are not saved and would
     * otherwise come back as zero or null. The eye starts at tilt level 1 and fully transparent.
     * The impact script is added only when absent, so repeated loads do not stack copies.
     */
    private Object readResolve() {
        currentAngle = 0;
        currentAngleLevel = 1;
        currentOpacity = 0;
        currentRingOpacity = 0;
        targetAngle = 0;
        targetAngleLevel = 1;
        randomInterval = new IntervalUtil(0.8f, 1.6f);
        targetOpacity = 0;

        shader = FOBModPlugin.EYE_SHADER;

        elapsed = 0f;
        isInit = true;

        if (!entity.hasScriptOfClass(FOB_StarEyeImpact.class)) {
            entity.addScript(new FOB_StarEyeImpact(entity));
        }

        return this;
    }

    public void advance(float amount) {
        // Outside the player's location nothing updates, and every value keeps its last state.
        if (!entity.isInCurrentLocation()) {
            return;
        }

        if (!isInit) {
            readResolve();
        }

        elapsed += amount;
        randomInterval.advance(amount);

        if (randomInterval.intervalElapsed()) {
            CustomEntitySpecAPI spec = entity.getCustomEntitySpec();
            // Returning here also skips this frame's blending below.
            if (spec == null) {
                return;
            }
            

            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            if (!playerFleet.isInCurrentLocation()) {
                return;
            }

            checkVariables();

            Vector2f loc = entity.getLocation();
            float towardsPlayerAngle = VectorUtils.getAngle(loc, playerFleet.getLocation());
            float towardsPlayerDistance = MathUtils.getDistance(loc, playerFleet.getLocation());

            // Tilt level follows distance and is capped at 1: a fleet 2000 away gives 2000 / 8000
            // = 0.25.
            float level = 1f;
            if (towardsPlayerDistance < MAX_DISTANCE) {
                level = towardsPlayerDistance / MAX_DISTANCE;
            }

            targetAngle = towardsPlayerAngle + MathUtils.getRandomNumberInRange(-4f, 4f);
            targetAngle = MathUtils.clampAngle(targetAngle);
            // The target is set the shortest rotation away so the lerp takes the short way. For
            // example, current 350 and target 10 becomes 370, a 20 degree turn rather than 340.
            targetAngle = currentAngle + MathUtils.getShortestRotation(currentAngle, targetAngle);

            // The jitter leans downward before the value is clamped to 0..1, so 0.25 becomes
            // anything from 0.10 to 0.30.
            targetAngleLevel = level + MathUtils.getRandomNumberInRange(-0.15f, 0.05f);
            targetAngleLevel = Math.min(1f, targetAngleLevel);
            targetAngleLevel = Math.max(0f, targetAngleLevel);

            // Out of range the level is forced to 2, past the clamp, so the eye tilts far over
            // (160 degrees in render) while it fades out.
            if (towardsPlayerDistance > FOB_StarEye.TRIGGER_DISTANCE) {
                targetAngleLevel = 2f;
                targetOpacity = 0f;
            } else {
                targetOpacity = 1f;
            }
        }

        // Angle and tilt get a blend factor of amount × 2 and opacity gets 0.4 of that, so fades
        // run slower than turns.
        float lerpLevel = 2f;

        currentAngle = FOB_Misc.lerp(amount * lerpLevel, currentAngle, targetAngle);
        currentAngleLevel = FOB_Misc.lerp(amount * lerpLevel, currentAngleLevel, targetAngleLevel);
        currentOpacity = FOB_Misc.lerp(amount * lerpLevel * 0.4f, currentOpacity, targetOpacity);

        // The shader gets 40% of the opacity as its strength, and music is suppressed in
        // proportion to the opacity. At 0.01 or below, the shader is switched off and music
        // suppression is cleared.
        if (currentOpacity > 0.01) {
            FOB_SpecialShader.setActive(true, currentOpacity * 0.4f, elapsed);
            Global.getSector().getCampaignUI().suppressMusic(currentOpacity);

            Global.getSoundPlayer().playUILoop("FOB_talking", 1f, currentOpacity);
        } else {
            FOB_SpecialShader.setActive(false, 0, 0);
            Global.getSector().getCampaignUI().suppressMusic(0f);
        }

        // Ring opacity float
        float progress = elapsed % 4f;
        float middle = 2f;

        if (progress < middle) {
            progress = progress / middle;
        } else {
            progress = 1f - (progress - middle) / 2f;
        }

        progress = MagicAnim.smooth(progress);
        // After smoothing, the ring is capped at half of the eye's opacity.
        currentRingOpacity = progress * currentOpacity * 0.5f;
    }
    
    /**
     * Resets a NaN in any blended value to 0, since a NaN would otherwise carry through every
     * later blend; this runs only on interval ticks.
     */
    private void checkVariables() {
        if (Float.isNaN(currentAngle)) {
            currentAngle = 0;
        }
        
        if (Float.isNaN(currentAngleLevel)) {
            currentAngleLevel = 0;
        }
        
        if (Float.isNaN(currentOpacity)) {
            currentOpacity = 0;
        }
        
        if (Float.isNaN(currentRingOpacity)) {
            currentRingOpacity = 0;
        }
    }

    private void makeCloseHint() {
        HintPanelAPI hintPanel = Global.getSector().getCampaignUI().getHintPanel();
        if (hintPanel != null) {
            hintPanel.setHint(0, Constants.cam_i18n.get("theEyeOfCthlusas_watch0"));
        }
    }

    private void makeTriggerHint() {
        HintPanelAPI hintPanel = Global.getSector().getCampaignUI().getHintPanel();
        if (hintPanel != null) {
            hintPanel.setHint(0, "%s", false, Misc.getNegativeHighlightColor(), Constants.cam_i18n.get("theEyeOfCthlusas_watch1"));
        }
    }

    /**
     * Fades hint slot 0 only when a hint panel exists and the slot holds a hint.
     */
    private void clearHint() {
        HintPanelAPI hintPanel = Global.getSector().getCampaignUI().getHintPanel();
        if (hintPanel != null && hintPanel.hasHint(0)) {
            hintPanel.fadeOutHint(0);
        }
    }

    @Override
    public float getRenderRange() {
        return MAX_DISTANCE;
    }

    @Override
    public void render(CampaignEngineLayers layer, ViewportAPI viewport) {
        CustomEntitySpecAPI spec = entity.getCustomEntitySpec();
        if (spec == null) {
            return;
        }

        // Uses the same 0.01 threshold as advance, so nothing is drawn while the eye is
        // effectively invisible.
        if (currentOpacity < 0.01) {
            return;
        }

        Vector2f loc = entity.getLocation();

        GL11.glPushMatrix();
        GL11.glTranslatef(loc.x, loc.y, 0.01f);
        // The heading is offset by 90 degrees and the sphere is tilted about X by 10 + 75 × level:
        // level 0 gives 10 degrees, level 1 gives 85 and level 2 gives 160.
        GL11.glRotatef(currentAngle + 90f, 0, 0, 1);
        GL11.glRotatef(10f + 75f * currentAngleLevel, 1, 0, 0);

        GL11.glEnable(GL11.GL_BLEND);
        // The eye pass uses normal alpha blending, and the ring pass below switches to additive
        // blending so it brightens the eye underneath.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        Sphere sphere = new Sphere();
        sphere.setTextureFlag(true);
        sphere.setDrawStyle(GLU.GLU_FILL);
        sphere.setNormals(GLU.GLU_SMOOTH);

        // Alpha is 255 × viewport fade × opacity, so opacity 0.5 at full viewport gives about 127.
        GL11.glColor4ub((byte) 255, (byte) 255, (byte) 255, (byte) (255f * viewport.getAlphaMult() * currentOpacity));

        eyeSprite.bindTexture();
        // Both passes use the entity radius with 64 slices and 64 stacks, so the ring texture lies
        // exactly over the eye.
        sphere.draw(entity.getRadius(), 64, 64);

        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

        GL11.glColor4ub((byte) 255, (byte) 255, (byte) 255, (byte) (255f * viewport.getAlphaMult() * currentRingOpacity));

        ringSprite.bindTexture();
        sphere.draw(entity.getRadius(), 64, 64);

        GL11.glPopMatrix();

        // Drawn after the matrix is popped, outside the eye's translation and rotation.
        if (shader != null) {
            shader.draw();
        }
    }
}
