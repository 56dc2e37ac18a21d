/*
 * Tests the missile AI that the mod's plugin picks for a FOB_soul launched by a shantak. The AI
 * must target the damaged friendly FOB ship, steer toward it, and on arrival restore hull and
 * armor and remove itself from the engine.
 */
package fob.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import data.scripts.FOBModPlugin;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.StandIn;

class SoulGuidingAITest {
    @Test
    void soulFliesToTheDamagedFriendlyFobShipAndHealsItsHullAndArmor() {
        CombatEngine engine = Battle.start();
        ShipAPI launcher = Battle.ship(engine, "FOB_shantak", 0f, 0f);
        ShipAPI wounded = Battle.ship(engine, "FOB_dhole", 1000f, 0f);
        // Damaged to 1500 hitpoints.
        wounded.setHitpoints(1500f);
        // A damaged hound lies nearer but is not a FOB hull. A damaged migo is a FOB hull but
        // owned by side 1. Neither may be chosen.
        Battle.ship(engine, "hound", 500f, 0f).setHitpoints(100f);
        StandIn.set(Battle.ship(engine, "FOB_migo", -500f, 0f), "owner", 1).setHitpoints(100f);
        // One damaged cell in the middle of the armor grid, at (1007.5, 7.5), when the soul picks its spot.
        ArmorGridAPI armor = wounded.getArmorGrid();
        // Kept so that the restored cells can be compared with a full cell.
        float max = armor.getMaxArmorInCell();
        armor.setArmorValue(5, 5, 0f);
        MissileAPI soul = StandIn.of(MissileAPI.class, "projectileSpecId", "FOB_soul", "source", launcher,
                "location", new Vector2f(), "velocity", new Vector2f(), "maxFlightTime", 10f, "maxSpeed", 300f,
                "maxTurnRate", 180f, "collisionRadius", 10f);
        engine.projectiles.add(soul);

        // pickMissileAI is asked directly, and its target must already be the wounded dhole.
        MissileAIPlugin ai = new FOBModPlugin().pickMissileAI(soul, launcher).plugin;
        assertSame(wounded, ((GuidedMissileAI) ai).getTarget());
        // Still far from the target, the first frame only issues steering commands and does no
        // healing.
        ai.advance(0.1f);
        assertFalse(StandIn.calls(soul, "giveCommand").isEmpty());
        assertEquals(1500f, wounded.getHitpoints());
        // A neighbouring cell is emptied after the spot was picked, to see how neighbours get
        // healed.
        armor.setArmorValue(5, 4, 0f);

        // The flight has brought the soul 7.5 from the centre of that cell.
        soul.getLocation().set(1007.5f, 0f);
        ai.advance(0.1f);
        // Arrival heals 200 hull, from 1500 to 1700. It also removes the soul from the engine and
        // shows one floating text, while the untouched cell (5, 6) stays full.
        assertEquals(1700f, wounded.getHitpoints());
        // The cell gets 10% of a full cell back, its neighbour 7.5%.
        assertEquals(0.1f * max, armor.getArmorValue(5, 5), 0.001f);
        assertEquals(0.075f * max, armor.getArmorValue(5, 4), 0.001f);
        assertEquals(max, armor.getArmorValue(5, 6));
        assertTrue(engine.projectiles.isEmpty());
        assertEquals(1, Battle.effects(engine, "floatingText"));
    }
}
