package data.scripts.utils.fobs.visual;

import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.graphics.SpriteAPI;
import java.awt.Color;

public abstract class CustomBeamTrail extends BaseCombatLayeredRenderingPlugin {
    private float nodeInterval, texPerNode, texScrollSpeedMultiplier, nodeRadiusMultiplier, extraAlphaMult;
    private int nodeTransitionMode;
    private Color overrideColor;

    public CustomBeamTrail(CombatEngineLayers layer, BeamAPI beam, SpriteAPI sprite) {
    }

    protected abstract TrailNode createTrailNode();

    public float getNodeInterval() { return nodeInterval; }
    public void setNodeInterval(float v) { nodeInterval = v; }
    public float getTexPerNode() { return texPerNode; }
    public void setTexPerNode(float v) { texPerNode = v; }
    public float getTexScrollSpeedMultiplier() { return texScrollSpeedMultiplier; }
    public void setTexScrollSpeedMultiplier(float v) { texScrollSpeedMultiplier = v; }
    public float getNodeRadiusMultiplier() { return nodeRadiusMultiplier; }
    public void setNodeRadiusMultiplier(float v) { nodeRadiusMultiplier = v; }
    public float getExtraAlphaMult() { return extraAlphaMult; }
    public void setExtraAlphaMult(float v) { extraAlphaMult = v; }
    public int getNodeTransitionMode() { return nodeTransitionMode; }
    public void setNodeTransitionMode(int v) { nodeTransitionMode = v; }
    public Color getOverrideColor() { return overrideColor; }
    public void setOverrideColor(Color v) { overrideColor = v; }

    public static class TrailNode {
        public float elapsed;
        public float radius;

        public void advance(float amount, int index) {
        }
    }
}
