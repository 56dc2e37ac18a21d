// Stand-in for the game's CombatLayeredRenderingPlugin, written from this mod's calls: a combat entity the engine advances
// and draws on its layer until it expires.
package com.fs.starfarer.api.combat;

public interface CombatLayeredRenderingPlugin {
    void init(CombatEntityAPI entity);

    void advance(float amount);

    boolean isExpired();

    float getRenderRadius();

    void render(CombatEngineLayers layer, ViewportAPI viewport);
}
