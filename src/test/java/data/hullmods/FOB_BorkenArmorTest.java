/*
 * Tests the FOB_BorkenArmor hull mod in two stages. The first applies it before and after ship
 * creation to a cruiser with 1000 armor. It checks damage-taken multipliers, refusal next to
 * heavyarmor or armoredweapons, the description parameters, and a damage listener that changes
 * only damage from fighters. The second runs the mod frame by frame together with a combat engine.
 * It checks armor averaging, the 45% floor, queued regrowth after a hit, and the auto-repair
 * status shown for the player ship.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import data.scripts.FOBModPlugin;
import data.scripts.plugins.FOB_LocalData;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.Bounds;
import standin.CombatEngine;
import standin.Ships;
import standin.StandIn;
import standin.Variant;

class FOB_BorkenArmorTest {
    private final FOB_BorkenArmor mod = new FOB_BorkenArmor();

    @Test
    void cutsDamageTakenByHullSizeAndRefusesTheVanillaArmorMods() {
        ShipAPI ship = Ships.create("FOB_borken_refit", HullSize.CRUISER, 5000f, 1000f);
        MutableShipStatsAPI stats = ship.getMutableStats();
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "FOB_borkenarmor");
        // EMP 0.4, beam 0.6, HE 0.67 and kinetic 1.33, so kinetic damage taken goes up rather than
        // down.
        assertEquals(0.4f, stats.getEmpDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals(0.6f, stats.getBeamDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals(0.67f, stats.getHighExplosiveDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals(1.33f, stats.getKineticDamageTakenMult().getModifiedValue(), 1e-4f);

        Variant variant = (Variant) ship.getVariant();
        assertTrue(mod.isApplicableToShip(ship));
        variant.hullMods.add("heavyarmor");
        assertFalse(mod.isApplicableToShip(ship), "either armor refit alone refuses it");
        variant.hullMods.add("armoredweapons");
        assertFalse(mod.isApplicableToShip(ship));
        assertEquals(text("FOB_hullMod", "borkenArmor_reason"), mod.getUnapplicableReason(ship));
        // With originalOwner at -1, applying the mod after creation leaves the variant with no
        // hull mods.
        StandIn.set(ship, "originalOwner", -1);
        mod.applyEffectsAfterShipCreation(ship, "FOB_borkenarmor");
        assertTrue(variant.hullMods.isEmpty());
        assertEquals("56% " + text("FOB_hullMod", "ps_armor_adaptive"), mod.getDescriptionParam(0, HullSize.CRUISER, ship));
        // At 1000 armor the first parameter shows 56%, the same factor used for regrowth below,
        // and the second parameter shows 4.0.
        assertEquals("4.0", mod.getDescriptionParam(1, HullSize.CRUISER, ship));

        DamageTakenModifier listener = (DamageTakenModifier) ((List<?>) StandIn.get(ship, "listeners")).get(0);
        DamageAPI fromFighter = StandIn.of(DamageAPI.class);
        DamageAPI fromShip = StandIn.of(DamageAPI.class);
        assertNotNull(listener.modifyDamageTaken(StandIn.of(ShipAPI.class, "fighter", true), ship, fromFighter,
                new Vector2f(), false));
        // Only fighter damage gets the 0.67 multiplier and a non-null result. Damage from ships
        // returns null and leaves the modifier empty.
        assertNull(listener.modifyDamageTaken(StandIn.of(ShipAPI.class), ship, fromShip, new Vector2f(), false));
        assertEquals(0.67f, fromFighter.getModifier().getMultMods().get("FOB_fighterDamageReduction").getValue());
        assertTrue(fromShip.getModifier().getMultMods().isEmpty());
    }

    @Test
    void averagesAndRegrowsTheArmorGridInCombat() throws Exception {
        new FOBModPlugin().onApplicationLoad();
        CombatEngine engine = CombatEngine.startBattle();
        ShipAPI ship = Ships.create("FOB_borken_combat", HullSize.CRUISER, 5000f, 1000f);
        StandIn.set(ship, "exactBounds", Bounds.square(60f));
        engine.ships.add(ship);
        engine.playerShip = ship;
        float[][] grid = ship.getArmorGrid().getGrid();
        float max = ship.getArmorGrid().getMaxArmorInCell();
        // Worn before the battle: none of that is queued to regrow.
        for (float[] column : grid) java.util.Arrays.fill(column, 0.4f * max);

        // Averaging starts on, so the 45% floor lifts the worn cells a little.
        frames(ship, engine, 0.25f);
        // worn is the cell value after the floor lift. The ten cells of row 5 are zeroed below to
        // stand for the hit.
        float worn = grid[0][5];
        for (int x = 0; x < 10; x++) {
            grid[x][5] = 0f;
        }
        // The sum is taken just before the tick, so the difference measures only the regrowth from
        // that one tick.
        double hit = sum(grid);
        // The hit lands on a check tick: averaging stops lifting and only moves armor between cells.
        mod.advanceInCombat(ship, 0.05f);
        // 56% of the loss (the factor at 1000 armor) is queued; a quarter of the queue regrows a second.
        assertEquals(10 * worn * 0.56f * 0.25f * 0.05f, sum(grid) - hit, 0.005f);
        frames(ship, engine, 1f);
        assertTrue(grid[4][4] < 0.4f * max, "the neighbours gave armor to the hit cells");
        // Index 2 of the status entry is its text and index 3 a flag: true while waiting, false
        // while repairing.
        Object[] waiting = engine.playerStatus.get("borkenAutoRepair");
        assertTrue((Boolean) waiting[3]);
        assertTrue(((String) waiting[2]).startsWith(text("FOB_hullMod", "autoRepair_wait").split("%")[0]));
        assertFalse(FOB_LocalData.getCurrentLocalData().aimingTrails.isEmpty());

        // About ten seconds after the hit, the status text turns to repairing.
        frames(ship, engine, 9f);
        Object[] repairing = engine.playerStatus.get("borkenAutoRepair");
        assertEquals(text("FOB_hullMod", "autoRepair_ing"), repairing[2]);
        assertFalse((Boolean) repairing[3]);
        frames(ship, engine, 40f);
        assertEquals(0.45f * max, grid[4][5], 0.01f * max, "8 s undamaged, all cells regrow to the 45% floor");
        assertEquals(0.45f * max, grid[4][4], 0.01f * max);
    }

    private static double sum(float[][] grid) {
        double sum = 0;
        for (float[] column : grid) for (float cell : column) sum += cell;
        return sum;
    }

    private void frames(ShipAPI ship, CombatEngine engine, float seconds) {
        // Steps of 0.05 s, with the mod advanced before the engine, until the elapsed time reaches
        // seconds.
        for (float t = 0f; t < seconds; t += 0.05f) {
            mod.advanceInCombat(ship, 0.05f);
            engine.advance(0.05f);
        }
    }

    private static String text(String category, String key) {
        return Global.getSettings().getString(category, key);
    }
}
