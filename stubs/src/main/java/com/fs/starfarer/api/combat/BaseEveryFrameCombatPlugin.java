// Stand-in for the game's BaseEveryFrameCombatPlugin, written from this mod's calls: does nothing until overridden.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public class BaseEveryFrameCombatPlugin implements EveryFrameCombatPlugin {
    public void init(CombatEngineAPI engine) {
    }

    public void advance(float amount, List<InputEventAPI> events) {
    }

    public void renderInWorldCoords(ViewportAPI viewport) {
    }

    public void renderInUICoords(ViewportAPI viewport) {
    }
}
