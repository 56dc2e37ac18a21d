/*
 * Steps a combat engine in fixed 0.05 s frames and checks when FOB_AimingTrailPlugin removes
 * trails from the current local data list. One trail flies to its end and then fades. The other,
 * marked with setCheckBounds, is stopped at the ship's hull and then fades. onApplicationLoad runs
 * before the battle starts, and every timing below depends on the frame step in advance.
 */
package data.scripts.plugins;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import data.scripts.FOBModPlugin;
import java.awt.Color;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.Bounds;
import standin.CombatEngine;
import standin.Ships;
import standin.StandIn;

class FOB_AimingTrailPluginTest {
    @Test
    void trailsFlyToTheirEndOrStopAtTheHullAndAreDroppedOnceFaded() throws Exception {
        new FOBModPlugin().onApplicationLoad();
        CombatEngine engine = CombatEngine.startBattle();
        ShipAPI ship = Ships.create("FOB_trailer", HullSize.CRUISER, 5000f, 1000f);
        StandIn.set(ship, "exactBounds", Bounds.square(100f));
        // The arriving trail runs 100 units, from x = -50 to x = 50, at speed 100, so a straight
        // path would take 1 s. Its starting angle of 90 degrees makes it curve, and its points
        // fade over 0.5 s.
        FOB_AimingTrailPlugin.AimingTrail arriving = new FOB_AimingTrailPlugin.AimingTrail(ship,
                new Vector2f(-50f, 0f), new Vector2f(50f, 0f), 100f, 360f, 90f, null, 0f, 1f, 0.5f, 10f, 5f,
                Color.cyan, Color.white);
        // The leaving trail aims 1000 units out, so it meets the hull's edge, set by
        // Bounds.square(100f), long before its end. Its points fade over 3 s.
        FOB_AimingTrailPlugin.AimingTrail leaving = new FOB_AimingTrailPlugin.AimingTrail(ship,
                new Vector2f(), new Vector2f(1000f, 0f), 100f, 360f, 0f, null, 0f, 1f, 3f, 10f, 5f,
                Color.cyan, Color.white).setCheckBounds();
        FOB_AimingTrailPlugin.AddAimingTrail(arriving);
        FOB_AimingTrailPlugin.AddAimingTrail(leaving);
        List<FOB_AimingTrailPlugin.AimingTrail> trails = FOB_LocalData.getCurrentLocalData().aimingTrails;

        // it turns from 90 degrees toward its end, so it takes longer than the straight 1 s
        advance(engine, 1.2f);
        assertEquals(List.of(arriving, leaving), trails);
        // By 2.2 s the arriving trail has reached its end and finished its 0.5 s fade.
        advance(engine, 1f);
        assertEquals(List.of(leaving), trails, "arrived, then its points faded");
        // the other stopped at the hull's edge after 1 s and its points fade over 3 s
        advance(engine, 1.6f);
        assertEquals(List.of(leaving), trails);
        advance(engine, 0.6f);
        assertTrue(trails.isEmpty());
    }

    /**
     * The frame count is rounded, not truncated. For 1.2 s this gives 24 frames, where float error
     * in 1.2 / 0.05 could otherwise cut it to 23.
     */
    private static void advance(CombatEngine engine, float seconds) {
        for (int i = 0; i < Math.round(seconds / 0.05f); i++) {
            engine.advance(0.05f);
        }
    }
}
