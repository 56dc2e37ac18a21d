// Stand-in for the game's BaseCombatLayeredRenderingPlugin, written from this mod's calls.
package com.fs.starfarer.api.combat;

public class BaseCombatLayeredRenderingPlugin implements CombatLayeredRenderingPlugin {
    protected CombatEntityAPI entity;
    protected CombatEngineLayers layer;

    public void init(CombatEntityAPI entity) {
        this.entity = entity;
    }

    public void advance(float amount) {
    }

    public boolean isExpired() {
        return false;
    }

    public float getRenderRadius() {
        return 0f;
    }

    public void render(CombatEngineLayers layer, ViewportAPI viewport) {
    }
}
