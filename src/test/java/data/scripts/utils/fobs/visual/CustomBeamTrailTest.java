/*
 * Checks that, as the engine advances, CustomBeamTrail keeps nodes spaced one interval apart along
 * the beam, from its start to its ray end of the previous frame, and advances every node each
 * frame. The anonymous subclass creates nodes that copy their elapsed time into radius, so a
 * node's radius shows how long that node has lived.
 */
package data.scripts.utils.fobs.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.StandIn;

class CustomBeamTrailTest {
    @Test
    void keepsOneNodePerIntervalAlongTheBeamAndTicksEachNode() {
        CombatEngine engine = new CombatEngine();
        Global.setCombatEngine(engine);
        // The beam runs 500 units straight up from the origin.
        BeamAPI beam = StandIn.of(BeamAPI.class, "from", new Vector2f(), "rayEndPrevFrame", new Vector2f(0f, 500f));
        engine.beams.add(beam);
        CustomBeamTrail trail = new CustomBeamTrail(CombatEngineLayers.ABOVE_PARTICLES_LOWER, beam, null) {
            protected TrailNode createTrailNode() {
                return new TrailNode() {
                    public void advance(float amount, int index) {
                        radius = elapsed;
                    }
                };
            }
        };
        // With a 100 unit interval, the 500 unit beam must hold 7 nodes after one frame, and the
        // last node's radius must equal the 0.5 s frame.
        trail.setNodeInterval(100f);
        engine.advance(0.5f);
        assertEquals(7, trail.nodes.size());
        assertEquals(0.5f, trail.nodes.get(6).radius);

        // Shortening the beam to 150 units must leave 3 nodes. The first of them has lived through
        // both 0.5 s frames, so its radius is 1.
        beam.getRayEndPrevFrame().set(0f, 150f);
        engine.advance(0.5f);
        assertEquals(3, trail.nodes.size());
        assertEquals(1f, trail.nodes.get(0).radius);
    }
}
