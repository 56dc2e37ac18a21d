/*
 * Gives every ship whose hull id starts with FOB a tentacle controller and drives it on each
 * unpaused frame. The controllers are kept in the shared LocalData map, where other code can reach
 * them through GetTentacleController. A controller is created the first frame its ship is seen; it
 * is advanced while the ship lives and sent stopAdvance after death. Every stored controller
 * renders in world coordinates. Nothing here removes controllers; the whole map is replaced when
 * FOB_LocalData.init runs for a new combat.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import data.scripts.tentacle.FOB_TentacleController;

import java.util.List;
import java.util.Map;

public class FOB_TentaclePlugin extends BaseEveryFrameCombatPlugin {
    private static final String BORKEN_SHIP_PREFIX = "FOB";
    private CombatEngineAPI engine;

    public void advance(float amount, List<InputEventAPI> events) {
        if (engine == null || engine.isPaused()) return;
        FOB_LocalData.LocalData localData = FOB_LocalData.getCurrentLocalData();
        Map<ShipAPI, FOB_TentacleController> controllers = localData.controllerDatas;

        //advance
        for (ShipAPI ship : engine.getShips()) {
            if (ship.getHullSpec().getHullId().startsWith(BORKEN_SHIP_PREFIX)) {
                FOB_TentacleController controller;

                // Lazily creates one controller per ship, the first time the ship is seen.
                if (!controllers.containsKey(ship)) {
                    controller = new FOB_TentacleController(ship);
                    controllers.put(ship, controller);
                } else controller = controllers.get(ship);

                if (controller != null) {
                    // Dead ships keep their controller, and it receives stopAdvance each frame
                    // instead of advance.
                    if (ship.isAlive()) {
                        controller.advance(amount);
                    } else {
                        controller.stopAdvance(amount);
                    }
                }

            }
        }
    }

    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }

    public void renderInWorldCoords(ViewportAPI viewport) {
        if (engine == null) return;
        FOB_LocalData.LocalData localData = FOB_LocalData.getCurrentLocalData();
        Map<ShipAPI, FOB_TentacleController> controllers = localData.controllerDatas;
        if (controllers.isEmpty()) return;
        // Renders every stored controller, including those of dead ships.
        for (FOB_TentacleController controller : controllers.values())
            controller.render();
    }

    public void renderInUICoords(ViewportAPI viewport) {
    }

    /**
     * Returns null for ships without a controller, such as non-FOB hulls or ships not yet seen by
     * advance.
     */
    public static FOB_TentacleController GetTentacleController(ShipAPI ship) {
        Map<ShipAPI, FOB_TentacleController> controllers =
                FOB_LocalData.getCurrentLocalData().controllerDatas;
        if (controllers.containsKey(ship)) {
            return controllers.get(ship);
        } else return null;
    }

}
