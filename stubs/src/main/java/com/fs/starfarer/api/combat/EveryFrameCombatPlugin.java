// Stand-in for the game's EveryFrameCombatPlugin, written from this mod's calls: a combat plugin the engine runs every frame.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public interface EveryFrameCombatPlugin {
    void init(CombatEngineAPI engine);

    void advance(float amount, List<InputEventAPI> events);

    void renderInWorldCoords(ViewportAPI viewport);

    void renderInUICoords(ViewportAPI viewport);
}
