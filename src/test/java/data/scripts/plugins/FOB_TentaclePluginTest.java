/*
 * Checks that FOB_TentaclePlugin creates a tentacle controller for the FOB_shoggoth ship but not
 * the onslaught. Only the FOB_tentacle decorative weapon on that ship may be turned each frame. A
 * dead ship's tentacle must stop turning, and a phase-cloaked ship with no shield and no system
 * must not throw when its cloak ends. Each test loads the mod plugin, starts a battle and adds its
 * ships to the engine before the first advance.
 */
package data.scripts.plugins;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import data.scripts.FOBModPlugin;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.Ships;
import standin.StandIn;

class FOB_TentaclePluginTest {
    /**
     * Builds a decorative weapon 10 units ahead of the ship centre, with a 120 degree arc and a
     * facing of 180 degrees. Any other angle afterwards must therefore come from the plugin.
     */
    private static WeaponAPI decorative(String id) {
        return StandIn.of(WeaponAPI.class, "id", id, "type", WeaponAPI.WeaponType.DECORATIVE, "arc", 120f,
                "location", new Vector2f(10f, 0f), "currAngle", 180f);
    }

    @Test
    void fobHullsGetTentaclesOnTheirTentacleSlotsAdvancedEachFrame() throws Exception {
        new FOBModPlugin().onApplicationLoad();
        CombatEngine engine = CombatEngine.startBattle();
        ShipAPI ship = Ships.create("FOB_shoggoth", HullSize.CRUISER, 5000f, 1000f);
        WeaponAPI tentacle = decorative("FOB_tentacle");
        WeaponAPI ornament = decorative("FOB_ornament");
        StandIn.set(ship, "allWeapons", List.of(tentacle, ornament));
        StandIn.set(ship, "shield", StandIn.of(ShieldAPI.class, "on", true, "location", new Vector2f(),
                "radius", 100f, "facing", 90f, "activeArc", 30f));
        ShipAPI other = Ships.create("onslaught", HullSize.CAPITAL_SHIP, 20000f, 1750f);
        WeaponAPI otherTentacle = decorative("FOB_tentacle");
        StandIn.set(other, "allWeapons", List.of(otherTentacle));
        engine.ships.addAll(List.of(ship, other));

        // A single frame must be enough to create the controller and aim the tentacle.
        engine.advance(0.05f);
        assertNotNull(FOB_TentaclePlugin.GetTentacleController(ship));
        assertNull(FOB_TentaclePlugin.GetTentacleController(other));
        // with the shield up the tentacle reaches toward a point twice the shield radius out along its facing
        assertEquals(92.86f, tentacle.getCurrAngle(), 0.01f);
        // The ornament on the same ship and the tentacle slot on the onslaught both keep their
        // starting 180 degrees.
        assertEquals(180f, ornament.getCurrAngle());
        assertEquals(180f, otherTentacle.getCurrAngle());

        // After the ship dies, the tentacle's angle is reset to 0, and that 0 must survive two
        // more frames.
        StandIn.set(ship, "alive", false);
        StandIn.set(tentacle, "currAngle", 0f);
        engine.advance(0.05f);
        engine.advance(0.05f);
        assertEquals(0f, tentacle.getCurrAngle(), "a dead ship's tentacles stop");
    }

    @Test
    void aShipWithNoSystemKeepsItsTentaclesAfterItsPhaseCloakEnds() throws Exception {
        new FOBModPlugin().onApplicationLoad();
        CombatEngine engine = CombatEngine.startBattle();
        ShipAPI ship = Ships.create("FOB_migo", HullSize.FRIGATE, 1000f, 200f);
        StandIn.set(ship, "allWeapons", List.of(decorative("FOB_tentacle")));
        // The cloak is active at full level on the first frame and switched off before the second
        // frame. That second frame, run with shield and system both null, must not throw.
        ShipSystemAPI cloak = StandIn.of(ShipSystemAPI.class, "active", true, "effectLevel", 1f);
        StandIn.set(ship, "phaseCloak", cloak);
        StandIn.set(ship, "shield", null);
        StandIn.set(ship, "system", null);
        engine.ships.add(ship);
        engine.advance(0.05f);
        StandIn.set(cloak, "active", false);
        assertDoesNotThrow(() -> engine.advance(0.05f));
    }
}
