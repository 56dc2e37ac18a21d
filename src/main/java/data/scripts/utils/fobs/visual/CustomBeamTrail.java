package data.scripts.utils.fobs.visual;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.util.MagicAnim;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

/**
 * A textured strip drawn along a beam, its width set by a row of nodes spaced nodeInterval apart
 * from the beam's start. Subclasses supply the nodes, which animate their own radius. The trail
 * adds itself to the combat engine and expires when its beam is no longer in the engine.
 */
public abstract class CustomBeamTrail extends BaseCombatLayeredRenderingPlugin {
    /**
     * Held weakly, so the trail alone does not keep the beam reachable; once the beam is collected
     * the trail expires.
     */
    private final WeakReference<BeamAPI> beamRef;
    private final SpriteAPI textureSprite;
    protected final List<TrailNode> nodes = new ArrayList<>();
    private float nodeInterval = 50f, texPerNode = 0.1f, texScrollSpeedMultiplier = 0f;
    private float nodeRadiusMultiplier = 1f, extraAlphaMult = 1f;
    /**
     * 0 blends the radius linearly from node to node, 1 eases it smoothly.
     */
    private int nodeTransitionMode = 0;
    /**
     * Drawn in this colour when set, otherwise in the beam's fringe colour.
     */
    private Color overrideColor;
    private float texOffset = 0f;
    private boolean expired = false;

    public CustomBeamTrail(CombatEngineLayers layer, BeamAPI beam, SpriteAPI textureSprite) {
        this.layer = layer;
        this.beamRef = new WeakReference<>(beam);
        this.textureSprite = textureSprite;
        // Adds itself when built, so a trail can only be made while a combat engine exists.
        Global.getCombatEngine().addLayeredRenderingPlugin(this);
    }

    /**
     * Called whenever the beam needs more nodes, so each call must return a new node.
     */
    protected abstract TrailNode createTrailNode();

    @Override
    public void advance(float amount) {
        // Once expired the trail stays expired, even if the beam appears again.
        if (expired) return;
        BeamAPI beam = beamRef.get();
        if (beam == null || !Global.getCombatEngine().getBeams().contains(beam)) {
            expired = true;
            return;
        }
        // The entity's location is the centre of getRenderRadius, so it follows the beam's start.
        entity.getLocation().set(beam.getFrom());

        // One node per interval along the beam, plus one at each end.
        int count = (int) (MathUtils.getDistance(beam.getFrom(), beam.getRayEndPrevFrame()) / nodeInterval) + 2;
        while (nodes.size() < count) nodes.add(createTrailNode());
        while (nodes.size() > count) nodes.remove(nodes.size() - 1);
        // Nodes are added and removed only at the far end, so the node at an index keeps its state
        // as the beam changes length. A beam 230 long with interval 50 has 230 / 50 = 4, plus 2, 6
        // nodes.
        for (int i = 0; i < nodes.size(); i++) {
            TrailNode node = nodes.get(i);
            node.elapsed += amount;
            node.advance(amount, i);
        }
        texOffset += texScrollSpeedMultiplier * amount;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public float getRenderRadius() {
        BeamAPI beam = beamRef.get();
        if (beam == null) return 0f;
        // The beam's length plus one node interval of margin.
        return MathUtils.getDistance(beam.getFrom(), beam.getRayEndPrevFrame()) + nodeInterval;
    }

    @Override
    public void render(CombatEngineLayers layer, ViewportAPI viewport) {
        BeamAPI beam = beamRef.get();
        // Fewer than two nodes leave no span to draw between.
        if (expired || beam == null || nodes.size() < 2) return;
        Vector2f from = beam.getFrom();
        float length = MathUtils.getDistance(from, beam.getRayEndPrevFrame());
        // A beam of zero length has no direction to draw along.
        if (length <= 0f) return;
        Vector2f dir = VectorUtils.getDirectionalVector(from, beam.getRayEndPrevFrame());
        // The strip extends radius to each side of the beam, so it is twice the radius wide.
        Vector2f normal = new Vector2f(-dir.y, dir.x);
        Color color = overrideColor != null ? overrideColor : beam.getFringeColor();
        float alpha = beam.getBrightness() * extraAlphaMult;

        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        // Additive blending, as with the beam itself: black draws nothing.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        textureSprite.bindTexture();
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        // Four steps per node interval, so the eased mode has room to curve.
        int steps = 4;
        for (int i = 0; i < nodes.size() - 1; i++) {
            for (int s = 0; s < steps; s++) {
                float t = (float) s / steps;
                float distance = (i + t) * nodeInterval;
                // Steps past the beam's tip are skipped, so the strip never runs beyond the beam.
                if (distance > length) break;
                float mix = nodeTransitionMode == 1 ? MagicAnim.smooth(t) : t;
                // The radius also scales with the beam's brightness, so the strip narrows as the
                // beam fades.
                float radius = (nodes.get(i).radius * (1f - mix) + nodes.get(i + 1).radius * mix)
                        * nodeRadiusMultiplier * beam.getBrightness();
                // Fades out over the last node interval before the beam's tip.
                float fade = Math.min(1f, (length - distance) / nodeInterval);
                float x = from.x + dir.x * distance, y = from.y + dir.y * distance;
                // The texture advances texPerNode per node interval and scrolls by texOffset.
                float tex = texOffset + (i + t) * texPerNode;
                // Alpha is the colour's alpha times brightness, extraAlphaMult and fade: 20 units
                // from the tip with interval 50, fade is 0.4.
                GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(),
                        (byte) (color.getAlpha() * alpha * fade));
                GL11.glTexCoord2f(tex, 0f);
                GL11.glVertex2f(x + normal.x * radius, y + normal.y * radius);
                GL11.glTexCoord2f(tex, 1f);
                GL11.glVertex2f(x - normal.x * radius, y - normal.y * radius);
            }
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    public float getNodeInterval() { return nodeInterval; }
    public void setNodeInterval(float nodeInterval) { this.nodeInterval = nodeInterval; }
    public float getTexPerNode() { return texPerNode; }
    public void setTexPerNode(float texPerNode) { this.texPerNode = texPerNode; }
    public float getTexScrollSpeedMultiplier() { return texScrollSpeedMultiplier; }
    public void setTexScrollSpeedMultiplier(float texScrollSpeedMultiplier) { this.texScrollSpeedMultiplier = texScrollSpeedMultiplier; }
    public float getNodeRadiusMultiplier() { return nodeRadiusMultiplier; }
    public void setNodeRadiusMultiplier(float nodeRadiusMultiplier) { this.nodeRadiusMultiplier = nodeRadiusMultiplier; }
    public float getExtraAlphaMult() { return extraAlphaMult; }
    public void setExtraAlphaMult(float extraAlphaMult) { this.extraAlphaMult = extraAlphaMult; }
    public int getNodeTransitionMode() { return nodeTransitionMode; }
    public void setNodeTransitionMode(int nodeTransitionMode) { this.nodeTransitionMode = nodeTransitionMode; }
    public Color getOverrideColor() { return overrideColor; }
    public void setOverrideColor(Color overrideColor) { this.overrideColor = overrideColor; }

    /**
     * One point of the trail. The trail adds the frame time to elapsed before calling advance,
     * where a subclass sets radius.
     */
    public static class TrailNode {
        public float elapsed;
        public float radius;

        /**
         * Does nothing by default, leaving radius at 0, so a subclass must set it or the strip has
         * no width.
         */
        public void advance(float amount, int index) {
        }
    }
}
