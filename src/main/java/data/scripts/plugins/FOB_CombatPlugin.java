/*
 * Drives three combat effects on each unpaused frame: a chain of splitting projectiles, a sweeping
 * barrel angle on three weapon specs, and an eye overlay that fills the screen. init must run
 * first. It stores the engine, clears projectile tracking and builds the three
 * SineRepeaterWeaponData sweepers. When the mod's showEyeInCombat setting is on or absent, it also
 * registers EyeWatchingPlugin with the engine. advance tags new main shots and steps every tracked
 * projectile through its turn and split timers, spawning children that share one NigSplit budget;
 * then it sweeps the weapon offsets. EyeWatchingPlugin runs on its own through the engine's
 * layered rendering and reads this instance's engine field.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.FOBModPlugin;
import data.scripts.campaign.entity.FOB_StarEye;
import data.scripts.util.MagicAnim;
import data.scripts.util.MagicLensFlare;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;
import org.lwjgl.util.vector.Vector2f;

public class FOB_CombatPlugin extends BaseEveryFrameCombatPlugin {
    /**
     * At this weapon range the main shot's first split delay is exactly 0.4 s; advance scales that
     * delay by the weapon range divided by this value.
     */
    private static final float BASIC_WEAPON_RANGE = 800f;
    /**
     * The fringe and core colors are passed to the sharp flare drawn at every split.
     */
    private static final Color FRINGE_COLOR = new Color(100, 255, 255, 50);
    private static final Color CORE_COLOR = new Color(200, 200, 200, 200);
    private CombatEngineAPI engine;
    private SineRepeaterWeaponData smallSineRepeater;
    private SineRepeaterWeaponData mediumSineRepeater;
    private SineRepeaterWeaponData largeSineRepeater;

    /**
     * Per-projectile state machine with three steps. First it waits for turnInter, then it snaps
     * to turnAngle and sets isTurned. It then waits for splitInter and raises shouldSplit, which
     * the outer advance acts on. A main shot is created with isTurned already true, so it skips
     * the turn step.
     */
    private static class NiggurathTouchProjData {
        IntervalUtil splitInter = new IntervalUtil(0.05f, 0.15f);
        IntervalUtil turnInter = new IntervalUtil(0.05f, 0.15f);
        /**
         * Heading the projectile snaps to once turnInter elapses. It is set to the parent's
         * facing, so a child fired at plus or minus 45 degrees swings back parallel to its parent.
         * It stays 0 for main shots, which start already turned.
         */
        float turnAngle;
        boolean isTurned = false, isMainProj = false;
        boolean shouldSplit = false;
        /**
         * One instance is shared by a main shot and all of its descendants, so its counter is a
         * budget for the whole family.
         */
        final NigSplit split;
        final DamagingProjectileAPI proj;

        NiggurathTouchProjData(DamagingProjectileAPI proj, NigSplit split) {
            this.proj = proj;
            this.split = split;
            // Each tracked projectile spends one unit of the shared budget when it is created, the
            // main shot included, so a two-way split spends two.
            split.remainTimes--;
        }

        public void advance(float amount) {
            // Once shouldSplit is raised, both timers freeze until the outer loop resets the flags
            // or removes the projectile. A projectile whose family budget is spent stays frozen
            // and simply flies on.
            if (shouldSplit) return;

            if (!isTurned) {
                turnInter.advance(amount);
                if (turnInter.intervalElapsed()) {
                    // Keeps the current speed but points the velocity along turnAngle, and sets
                    // the facing to match so that later splits branch from the new heading.
                    proj.getVelocity().set(MathUtils.getPointOnCircumference(null, proj.getVelocity().length(), turnAngle));
                    proj.setFacing(turnAngle);
                    isTurned = true;
                }
            } else {
                splitInter.advance(amount);
                if (splitInter.intervalElapsed()) {
                    shouldSplit = true;
                }
            }
        }

    }
    /**
     * remainTimes counts down as projectiles join the family, and maxRemainTimes keeps the
     * starting value so split effects can be scaled by the fraction left.
     */
    private static class NigSplit {
        int maxRemainTimes, remainTimes;
        float originDamageAmount;
        NigSplit (DamagingProjectileAPI proj){
            originDamageAmount = proj.getDamageAmount();
            // Each new main shot rolls its own budget, between 12 and 15.
            remainTimes = MathUtils.getRandomNumberInRange(12, 15);
            maxRemainTimes = remainTimes;
        }
    }
    /**
     * The keys are weak references, so an entry can also vanish once its projectile is no longer
     * referenced elsewhere. advance removes dead entries explicitly as well.
     */
    private Map<DamagingProjectileAPI, NiggurathTouchProjData> niggurathTouchProjDataMap = new WeakHashMap<>();
    public void advance(float amount, List<InputEventAPI> events) {
        // Nothing runs before init sets the engine, and the timers do not advance while the game
        // is paused.
        if (engine == null || engine.isPaused()) return;

        //handle projectiles
        for (DamagingProjectileAPI proj : engine.getProjectiles()) {
            // Only main shots that are still live and not yet tracked are picked up, so each main
            // shot gets exactly one NigSplit.
            if (!proj.didDamage()
                    && !proj.isFading()
                    && proj.getProjectileSpecId() != null
                    && (proj.getProjectileSpecId().equals("FOB_touchofniggurath_main_shot") && !niggurathTouchProjDataMap.containsKey(proj))) {
                NiggurathTouchProjData projData = new NiggurathTouchProjData(proj, new NigSplit(proj));
                // Example: a weapon range of 1000 gives level 1.25, so the first split comes 0.5 s
                // after firing. Equal min and max make the delay exact rather than random.
                float level = proj.getWeapon().getRange() / BASIC_WEAPON_RANGE;
                projData.splitInter = new IntervalUtil(0.4f * (level), 0.4f * (level));
                // isMainProj forces the first split to always fork in two.
                projData.isMainProj = true;
                projData.isTurned = true;
                niggurathTouchProjDataMap.put(proj, projData);
            }
        }

        // Children spawned during the loop go into a separate map that is merged after the loop,
        // because adding to the map being iterated would break the iterator.
        Iterator<Map.Entry<DamagingProjectileAPI, NiggurathTouchProjData>> niggurathMapIter
                = niggurathTouchProjDataMap.entrySet().iterator();
        Map<DamagingProjectileAPI, NiggurathTouchProjData> niggurathTouchProjDataMapToAdd = new HashMap<>();
        while (niggurathMapIter.hasNext()) {
            Map.Entry<DamagingProjectileAPI, NiggurathTouchProjData> entry = niggurathMapIter.next();
            DamagingProjectileAPI proj = entry.getKey();
            NiggurathTouchProjData niggurathData = entry.getValue();
            // Drops entries whose projectile has left play, hit something or started fading, so
            // only live projectiles can split.
            if (!engine.isEntityInPlay(proj) || proj.didDamage() || proj.isFading()) {
                niggurathMapIter.remove();
                continue;
            }

            niggurathData.advance(amount);
            if (niggurathData.shouldSplit) {
                // A budget of zero or below (a two-way split at 1 leaves it at -1) skips the
                // split, and the entry stays frozen with shouldSplit set.
                if (niggurathData.split.remainTimes > 0) {
                    // level is the fraction of the budget left. For example, 6 of 12 gives 0.5:
                    // flare size 7.5, flare length 225, sound pitch 0.75 and volume 0.65. The
                    // effects therefore shrink as the family grows.
                    float level = (float) niggurathData.split.remainTimes / niggurathData.split.maxRemainTimes;
                    MagicLensFlare.createSharpFlare(engine,
                            proj.getSource(),
                            proj.getLocation(),
                            5f + 5f * level, /*size*/
                            150f + 150f * level, /*length*/
                            0,
                            FRINGE_COLOR,
                            CORE_COLOR);
                    Global.getSoundPlayer().playSound("FOB_touchofniggurath_split", 0.5f + 0.5f * level, 0.3f + 0.7f * level, proj.getLocation(), new Vector2f());
                    // Half of ordinary splits fork in two, and the main shot always forks.
                    boolean splitToTwo = MathUtils.getRandom().nextFloat() < 0.5f;
                    splitToTwo |= niggurathData.isMainProj;
                    if (splitToTwo) {
                        DamagingProjectileAPI splitProj1 = (DamagingProjectileAPI) engine.spawnProjectile(
                                proj.getSource(),
                                proj.getWeapon(),
                                "FOB_touchofniggurath_split",
                                proj.getLocation(),
                                proj.getFacing() + 45f,
                                null
                        );
                        DamagingProjectileAPI splitProj2 = (DamagingProjectileAPI) engine.spawnProjectile(
                                proj.getSource(),
                                proj.getWeapon(),
                                "FOB_touchofniggurath_split",
                                proj.getLocation(),
                                proj.getFacing() - 45f,
                                null
                        );

                        // Both children share the parent's NigSplit and turn back to the parent's
                        // heading, giving two parallel streams offset to either side of the
                        // original line.
                        NiggurathTouchProjData splitData1 = new NiggurathTouchProjData(splitProj1, niggurathData.split);
                        splitData1.turnAngle = proj.getFacing();
                        NiggurathTouchProjData splitData2 = new NiggurathTouchProjData(splitProj2, niggurathData.split);
                        splitData2.turnAngle = proj.getFacing();

                        // Each child deals 60% of the parent's base damage; for example, 100
                        // becomes 60 per child.
                        float baseDamage = proj.getBaseDamageAmount() * 0.6f;
                        splitProj1.setDamageAmount(baseDamage);
                        splitProj2.setDamageAmount(baseDamage);

                        niggurathTouchProjDataMapToAdd.put(splitProj1, splitData1);
                        niggurathTouchProjDataMapToAdd.put(splitProj2, splitData2);
                        // The parent is replaced by its two children.
                        engine.removeEntity(proj);
                    } else {
                        // A single child branches 45 degrees to a randomly chosen side.
                        DamagingProjectileAPI splitProj = (DamagingProjectileAPI) engine.spawnProjectile(
                                proj.getSource(),
                                proj.getWeapon(),
                                "FOB_touchofniggurath_split",
                                proj.getLocation(),
                                proj.getFacing() + (Math.random() < 0.5f ? -45f : 45f),
                                null
                        );

                        NiggurathTouchProjData splitData = new NiggurathTouchProjData(splitProj, niggurathData.split);
                        splitProj.setDamageAmount(proj.getBaseDamageAmount() * 0.6f);
                        splitData.turnAngle = proj.getFacing();
                        niggurathTouchProjDataMapToAdd.put(splitProj, splitData);
                        // 80% of the time the parent keeps flying and restarts its cycle. It waits
                        // a turn interval, reapplies its own turnAngle, then waits a split
                        // interval again. Otherwise it is removed and only the child continues.
                        if (Math.random() < 0.8f) {
                            niggurathData.shouldSplit = false;
                            niggurathData.isTurned = false;
                        } else {
                            engine.removeEntity(proj);
                        }
                    }
                }
            }
        }
        niggurathTouchProjDataMap.putAll(niggurathTouchProjDataMapToAdd);

        // The sweepers are built in init; before init they are null and the sweep is skipped.
        if (smallSineRepeater == null || mediumSineRepeater == null || largeSineRepeater == null) return;
        smallSineRepeater.advance(amount);
        mediumSineRepeater.advance(amount);
        largeSineRepeater.advance(amount);
    }

    public void init(CombatEngineAPI engine) {
        this.engine = engine;
        niggurathTouchProjDataMap.clear();

        // Each sweeper swings its barrel offsets between -10 and 10 degrees at the given speed in
        // degrees per second, so the small one sweeps fastest.
        smallSineRepeater = new SineRepeaterWeaponData(Global.getSettings().getWeaponSpec("FOB_sinerepeater_s"), -10, 10, 120f);
        mediumSineRepeater = new SineRepeaterWeaponData(Global.getSettings().getWeaponSpec("FOB_sinerepeater_m"), -10, 10, 30f);
        largeSineRepeater = new SineRepeaterWeaponData(Global.getSettings().getWeaponSpec("FOB_sinerepeater_l"), -10, 10, 45f);

        // The eye overlay is optional, and a missing setting counts as on.
        boolean showEyeInCombat = FOBModPlugin.getFobSettings().optBoolean("showEyeInCombat", true);
        if (showEyeInCombat)
            engine.addLayeredRenderingPlugin(new EyeWatchingPlugin());
    }

    /**
     * Swings the firing angle offsets of one weapon spec back and forth each frame, writing the
     * result into the turret, hardpoint and hidden offset lists the spec returns. minRange and
     * maxRange are angle limits in degrees, and inverted records the current direction of travel.
     */
    private static class SineRepeaterWeaponData {
        WeaponSpecAPI weaponSpec;
        boolean inverted = false;
        float minRange, maxRange, angleChangeSpeed;

        public SineRepeaterWeaponData(WeaponSpecAPI weaponSpec, float minRange,
                                      float maxRange, float angleChangeSpeed) {
            this.weaponSpec = weaponSpec;
            this.minRange = minRange;
            this.maxRange = maxRange;
            this.angleChangeSpeed = angleChangeSpeed;
        }

        public void advance(float amount) {
            // Degrees to move this frame. For example, 120 degrees per second at 1/60 s is 2
            // degrees, so the small repeater goes from 0 to its 10-degree limit in 5 frames.
            float actualSpeed = angleChangeSpeed * amount;
            List<Float> turretAngleOffsets = weaponSpec.getTurretAngleOffsets();
            List<Float> hpAngleOffsets = weaponSpec.getHardpointAngleOffsets();
            List<Float> hiddenOffsets = weaponSpec.getHiddenAngleOffsets();
            // The size of the turret list picks the case. A single barrel takes the angle
            // directly; otherwise the first two barrels get mirrored angles. This branch needs at
            // least two entries, with the hardpoint and hidden lists the same length.
            if (turretAngleOffsets.size() == 1) {
                float curAngle = turretAngleOffsets.get(0);
                curAngle += inverted ? -actualSpeed : actualSpeed;
                // Reaching a limit clamps the angle to it and reverses direction, so the angle
                // bounces between the two limits.
                if (curAngle <= minRange) {
                    curAngle = minRange;
                    inverted = false;
                } else if (curAngle >= maxRange) {
                    curAngle = maxRange;
                    inverted = true;
                }
                turretAngleOffsets.set(0, curAngle);
                hpAngleOffsets.set(0, curAngle);
                hiddenOffsets.set(0, curAngle);
            } else {
                float curAngle = turretAngleOffsets.get(0);
                curAngle += inverted ? -actualSpeed : actualSpeed;
                if (curAngle <= minRange) {
                    curAngle = minRange;
                    inverted = false;
                } else if (curAngle >= maxRange) {
                    curAngle = maxRange;
                    inverted = true;
                }
                turretAngleOffsets.set(0, curAngle);
                hpAngleOffsets.set(0, curAngle);
                hiddenOffsets.set(0, curAngle);
                // The second barrel mirrors the first, so the pair opens and closes symmetrically.
                turretAngleOffsets.set(1, -curAngle);
                hpAngleOffsets.set(1, -curAngle);
                hiddenOffsets.set(1, -curAngle);
            }
        }
    }


    /**
     * Caps the eye's opacity: targetAlphaMult never exceeds this value.
     */
    private static final float alphaPerc = 0.80f;

    /**
     * Fades in a full-screen ring overlay and a textured sphere that tilts toward a randomly
     * picked ship. It shows only while alive FOB-prefixed hulls outweigh all other alive ships in
     * fleet points. advance updates the fade and the watched ship; render draws with the faded
     * alpha and eases the gaze.
     */
    private class EyeWatchingPlugin extends BaseCombatLayeredRenderingPlugin {
        private ShipAPI pickedShip;
        private Vector2f currentLookAtVector;
        /**
         * Time in seconds between picks of a new ship to watch.
         */
        private IntervalUtil pickInterval = new IntervalUtil(15f, 25f);
        /**
         * The fleet point balance is rechecked every 3 seconds rather than every frame.
         */
        private IntervalUtil borkenCheckerInterval = new IntervalUtil(3f, 3f);
        /**
         * Elapsed time at the previous render, used to scale the gaze easing by frame time.
         */
        private float lastElapsed = 0f;
        private float alphaMult = 0f;
        private float targetAlphaMult = 0f;

        public EyeWatchingPlugin() {
            layer = CombatEngineLayers.ABOVE_PLANETS;
            // Forcing the interval to elapse makes the first pick happen on the first advance in
            // which the eye is visible.
            pickInterval.forceIntervalElapsed();
        }

        @Override
        public float getRenderRadius() {
            // A huge radius keeps the overlay from being culled wherever the camera is.
            return 999999f;
        }

        @Override
        public void advance(float amount) {
            // Ship picking runs only while the eye is visible, so pickedShip stays null until the
            // eye has faded in.
            if (isEyeEnabled()) {
                pickInterval.advance(amount);
                // Clears the watched ship once it dies or leaves play, so the eye relaxes toward
                // center until the next pick.
                if (pickedShip != null && (!pickedShip.isAlive() || pickedShip.isExpired() || !engine.isEntityInPlay(pickedShip))) {
                    pickedShip = null;
                }
                if (pickInterval.intervalElapsed()) {
                    WeightedRandomPicker<ShipAPI> picker = new WeightedRandomPicker<>();
                    for (ShipAPI ship : engine.getShips()) {
                        if (ship.isAlive()) {
                            float weight = 1f;
                            // FOB hulls are half as likely to be watched as other ships.
                            if (ship.getHullSpec().getHullId().startsWith("FOB")) weight = 0.5f;
                            picker.add(ship, weight);
                        }
                    }
                    pickedShip = picker.pick();
                }
            }
            borkenCheckerInterval.advance(amount);
            if (borkenCheckerInterval.intervalElapsed()) {
                float borkenFP = 0;
                float othersFP = 0;
                for (ShipAPI ship : engine.getShips()) {
                    if (ship.isAlive()) {
                        if (ship.getHullSpec().getHullId().startsWith("FOB"))
                            borkenFP += ship.getHullSpec().getFleetPoints();
                        else
                            othersFP += ship.getHullSpec().getFleetPoints();
                    }
                }

                // Example: 150 FOB points against 100 others gives min(1, 0.5) * 0.8 = 0.4, and
                // 300 against 100 caps at 0.8. With no other ships alive, the division gives
                // infinity and the cap still yields 0.8. A tie or a deficit gives 0.
                if (borkenFP > othersFP)
                    targetAlphaMult = Math.min(1f, (borkenFP - othersFP) / othersFP) * alphaPerc;
                else targetAlphaMult = 0f;
            }
            // Eases alphaMult toward the target by a step proportional to frame time, so the eye
            // fades in and out gradually rather than appearing at once.
            alphaMult = Misc.interpolate(alphaMult, targetAlphaMult, 0.5f * amount);
        }

        public boolean isEyeEnabled() {
            // Below this threshold the eye counts as off and skips both picking and rendering.
            return alphaMult > 0.01f;
        }

        public void render(CombatEngineLayers layer, ViewportAPI viewport) {
            if (!isEyeEnabled()) return;

            float elapsed = Global.getCombatEngine().getTotalElapsedTime(true);
            viewport.getLLX();
            viewport.getLLY();

            float width = viewport.getVisibleWidth();
            float height = viewport.getVisibleHeight();

            // All drawing below is relative to the viewport center. This push is matched by the
            // pop at the end so the transforms do not leak into later rendering.
            GL11.glPushMatrix();
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            Vector2f viewportCenter = viewport.getCenter();
            GL11.glTranslatef(viewportCenter.x, viewportCenter.y, 0);

            int segments = 60;
            // The texture repeats 5 times around each ring, because u runs from 0 to 5 across the
            // 60 segments.
            float texPerSegments = 5f / segments;

            SpriteAPI radialSprite = Global.getSettings().getSprite("fx", "FOB_ts_seamless_bg");
            radialSprite.bindTexture();
            // Additive blending, so the rings brighten whatever lies beneath them.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glBegin(GL11.GL_TRIANGLE_STRIP);

            // concentric rings of a scrolling texture, from near the screen center out to the screen edge
            int layers = 20;
            float textureScroll = elapsed * 0.05f;

            // Example: a 1920x1080 view gives rings from 54 to 1920 units out, each about 93.3
            // units wide.
            float startRadius = height * 0.05f;
            float endRadius = Math.max(width, height);

            float radiusStep = (endRadius - startRadius) / layers;
            // Each ring shifts the texture v coordinate by 0.025, and the whole pattern scrolls by
            // 0.05 per second, so it drifts over time.
            float textureOffsetStep = 0.5f / layers;

            float innerRadius = startRadius;
            float outerRadius = innerRadius + radiusStep;
            float innerTextureOffset = textureScroll;
            float outerTextureOffset = textureScroll + textureOffsetStep;
            float alphaFactor = alphaMult;

            for (int i = 0; i < layers; i++) {
                // Alpha and color both follow a smoothed ramp from the inner ring to the outer, so
                // the middle of the screen stays clear and the edge turns red.
                float innerAlpha = alphaFactor * MagicAnim.smooth((float) i / layers);
                float outerAlpha = alphaFactor * MagicAnim.smooth((float) (i + 1) / layers);
                Color innerColor = Misc.interpolateColor(Color.cyan, Color.red, MagicAnim.smooth((float) (i) / layers));
                Color outerColor = Misc.interpolateColor(Color.cyan, Color.red, MagicAnim.smooth((float) (i + 1) / layers));
                // q runs up to segments inclusive, so the last vertex pair repeats angle 0 and
                // closes the ring.
                for (int q = 0; q <= segments; q++) {
                    float angle = ((360f / segments) * q);
                    Vector2f innerPoint = MathUtils.getPointOnCircumference(null, innerRadius, angle);
                    Vector2f outerPoint = MathUtils.getPointOnCircumference(null, outerRadius, angle);

                    float textureX = texPerSegments * q;

                    GL11.glColor4ub((byte) innerColor.getRed(), (byte) innerColor.getGreen(), (byte) innerColor.getBlue(), (byte) (innerAlpha * 255f));
                    GL11.glTexCoord2f(textureX, innerTextureOffset);
                    GL11.glVertex2f(innerPoint.x, innerPoint.y);

                    GL11.glColor4ub((byte) outerColor.getRed(), (byte) outerColor.getGreen(), (byte) outerColor.getBlue(), (byte) (outerAlpha * 255f));
                    GL11.glTexCoord2f(textureX, outerTextureOffset);
                    GL11.glVertex2f(outerPoint.x, outerPoint.y);
                }
                innerRadius += radiusStep;
                outerRadius += radiusStep;
                innerTextureOffset += textureOffsetStep;
                outerTextureOffset += textureOffsetStep;
            }

            GL11.glEnd();

            Vector2f lookAtVector = new Vector2f();
            if (pickedShip != null) {
                float maxLength = 1000f;
                // Takes the vector from the watched ship to the view center, clamps it to 1000
                // units and divides by 1000, so each component lies between -1 and 1. A ship 500
                // units right of center gives (-0.5, 0). With no ship the vector stays zero and
                // the eye eases back to straight on.
                Vector2f.sub(viewportCenter, pickedShip.getLocation(), lookAtVector);
                float length = lookAtVector.length();
                if (length > maxLength) {
                    lookAtVector.scale(maxLength / length);
                }
                lookAtVector.scale(1 / maxLength);
            }
            // The first frame starts from zero. Later frames move toward the target by twice the
            // frame time, capped at 0.2, so the gaze never covers more than a fifth of the gap in
            // one frame.
            if (currentLookAtVector == null) currentLookAtVector = new Vector2f();
            else {
                currentLookAtVector = Misc.interpolateVector(currentLookAtVector, lookAtVector,
                        Math.max(0, Math.min(0.2f, 2f * (elapsed - lastElapsed))));
            }
            // The fixed 90-degree turns orient the sphere, then the gaze tilts it by up to 20
            // degrees on each axis.
            GL11.glRotatef(90f, 0, 0, 1);
            GL11.glRotatef(90f + currentLookAtVector.x * 20f, 1, 0, 0);
            GL11.glRotatef(-currentLookAtVector.y * 20f, 0, 0, 1);

            Sphere sphere = new Sphere();
            sphere.setTextureFlag(true);
            sphere.setDrawStyle(GLU.GLU_FILL);
            sphere.setNormals(GLU.GLU_SMOOTH);
            // Normal alpha blending for the sphere, unlike the additive rings.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            float viewScale = viewport.getViewMult();
            // The radius scales with the viewport's view multiplier, so the sphere's size follows
            // the zoom.
            float radius = 300f * viewScale;

            Color eyeColor = Color.white;
            GL11.glColor4ub((byte) eyeColor.getRed(), (byte) eyeColor.getGreen(), (byte) eyeColor.getBlue(),
                    (byte) (150f * alphaMult));

            // Pulses the sphere's size by up to 3%.
            float scale = (float) (1f + FastTrig.cos(elapsed * 2f + 0.17f) * 0.03f);
            GL11.glScalef(scale, scale, scale);
            FOB_StarEye.eyeSprite.bindTexture();
            sphere.draw(radius, 64, 64);
            GL11.glColor4ub((byte) eyeColor.getRed(), (byte) eyeColor.getGreen(), (byte) eyeColor.getBlue(),
                    (byte) (200f * alphaMult * (1f + FastTrig.sin(elapsed * 3f) * 0.2f)));
            // This scale multiplies onto the first, so the ring pass pulses on top of the eye's
            // pulse. Its alpha also throbs by 20%, peaking at 200 * 0.8 * 1.2 = 192.
            scale = (float) (1f + FastTrig.sin(elapsed * 2f + 0.17f) * 0.03f);
            GL11.glScalef(scale, scale, scale);
            FOB_StarEye.ringSprite.bindTexture();

            sphere.draw(radius, 64, 64);

            GL11.glPopMatrix();

            // Stored for the next frame's easing step.
            lastElapsed = elapsed;
        }
    }

}
