/*
 * Drives the combat hull mods frame by frame against a combat engine installed into Global before
 * each test. Between advanceInCombat calls the tests change hit points, velocities, flux level,
 * elapsed time and alive/hulk state. Each test then checks healing, spawned soul projectiles, stat
 * modifiers and the player status rows the mods write. Several mods keep state across calls, so
 * the first call at full health sets the baseline before any loss.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.Bounds;
import standin.CombatEngine;
import standin.Ships;
import standin.StandIn;

class FOB_CombatHullModsTest {
    private CombatEngine engine;

    @BeforeEach
    void battle() {
        engine = new CombatEngine();
        Global.setCombatEngine(engine);
    }

    @Test
    void afogomornKeelHealsOnceBelowHalfHull() {
        FOB_AfogomornKeel keel = new FOB_AfogomornKeel();
        ShipAPI ship = Ships.create("FOB_keel", HullSize.CRUISER, 1000f, 500f);
        StandIn.set(ship, "exactBounds", Bounds.square(50f));
        // This first call at full hull runs before any loss, so the drop to 100 on the next call
        // counts as falling below half.
        keel.advanceInCombat(ship, 0.1f);
        ship.setHitpoints(100f);
        keel.advanceInCombat(ship, 0.1f);
        // (900 lost * 0.75 + 1000 * 0.2) * 0.5 = 437.5 at once, then as much again over 4 s
        assertEquals(537.5f, ship.getHitpoints(), 1e-3f);
        // 100 steps of 0.05 make 5 s, longer than the 4 s regrowth, so the second 437.5 lands in
        // full: 537.5 + 437.5 = 975.
        for (int i = 0; i < 100; i++) {
            keel.advanceInCombat(ship, 0.05f);
        }
        assertEquals(975f, ship.getHitpoints(), 1e-2f);
        // A second drop below half gets no heal: the keel triggers only once per ship.
        ship.setHitpoints(100f);
        keel.advanceInCombat(ship, 0.1f);
        assertEquals(100f, ship.getHitpoints());

        // The onslaught hull is refused, and its reason text is mustfob. The keel's own ship has a
        // null reason.
        assertFalse(keel.isApplicableToShip(Ships.create("onslaught", HullSize.CAPITAL_SHIP, 1f, 1f)));
        assertEquals(text("FOB_hullMod", "mustfob"),
                keel.getUnapplicableReason(Ships.create("onslaught", HullSize.CAPITAL_SHIP, 1f, 1f)));
        assertNull(keel.getUnapplicableReason(ship));
    }

    @Test
    void cthulasusSoulsReleasesASoulPerThousandHullLostAndOnDeath() {
        FOB_CthulasusSouls souls = new FOB_CthulasusSouls();
        ShipAPI ship = Ships.create("FOB_cthulasus", HullSize.CAPITAL_SHIP, 5000f, 1500f);
        ShipSystemAPI cloak = StandIn.of(ShipSystemAPI.class, "ammo", 0);
        StandIn.set(ship, "phaseCloak", cloak);
        souls.advanceInCombat(ship, 0.1f);
        // Falling from 5000 to 2700 loses 2300: two souls at 1000 each, with 300 carried over.
        ship.setHitpoints(2700f);
        souls.advanceInCombat(ship, 0.1f);
        assertEquals(2, engine.projectiles.size());
        assertEquals("FOB_soul", engine.projectiles.get(0).getProjectileSpecId());
        // The phase cloak's ammo goes from 0 to 1 after the loss above.
        assertEquals(1, cloak.getAmmo());
        ship.setHitpoints(1999f);
        souls.advanceInCombat(ship, 0.1f);
        assertEquals(3, engine.projectiles.size(), "300 stored and 701 more make one more soul");

        // A dead hulk triggers the death burst. Calling twice checks that the burst is not
        // repeated.
        StandIn.set(ship, "alive", false);
        StandIn.set(ship, "hulk", true);
        souls.advanceInCombat(ship, 0.1f);
        souls.advanceInCombat(ship, 0.1f);
        // (5000 / 500) ^ 0.8 rounds to 6: between 3 and 6 souls, once
        assertTrue(engine.projectiles.size() >= 6 && engine.projectiles.size() <= 9);
    }

    @Test
    void houndCoreArrayBoostsTheChaseAndRaisesDamageTaken() {
        FOB_HoundCoreArray hound = new FOB_HoundCoreArray();
        ShipAPI ship = Ships.create("FOB_hound", HullSize.FRIGATE, 1500f, 300f);
        StandIn.set(ship, "allWeapons", List.of(StandIn.of(WeaponAPI.class, "range", 600f),
                StandIn.of(WeaponAPI.class, "type", WeaponAPI.WeaponType.MISSILE, "range", 1500f,
                        "projectileSpeed", 500f)));
        // The hunter moves at 100 along x; the prey sits 800 ahead on another side (owner 1) and
        // flees at the same speed, which counts as a chase.
        StandIn.set(ship, "velocity", new Vector2f(100f, 0f));
        ShipAPI prey = Ships.create("hound", HullSize.FRIGATE, 1500f, 300f);
        StandIn.set(prey, "owner", 1);
        StandIn.set(prey, "location", new Vector2f(800f, 0f));
        StandIn.set(prey, "velocity", new Vector2f(100f, 0f));
        engine.ships.add(ship);
        engine.ships.add(prey);
        // Making the hunter the player ship is what makes the mod write its player status row.
        engine.playerShip = ship;

        hound.advanceInCombat(ship, 0.1f);
        MutableShipStatsAPI stats = ship.getMutableStats();
        // In full effect this frigate gets +30% top speed and +32.5% energy damage, while hull
        // damage taken rises to 1.2.
        assertEquals(30f, stats.getMaxSpeed().getPercentMods().get("FOB_HoundCoreArray").getValue(), 1e-4f);
        assertEquals(32.5f, stats.getEnergyWeaponDamageMult().getPercentMods().get("FOB_HoundCoreArray").getValue(),
                1e-4f);
        assertEquals(1.2f, stats.getHullDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals("Effect:100%", engine.playerStatus.get("FOB_HoundCoreArray")[2]);
        assertEquals("H.C.A (Range810)", engine.playerStatus.get("FOB_HoundCoreArray")[1]);

        // Reversing the prey so it closes in ends the chase: the speed modifier is removed, hull
        // damage taken returns to 1 and the status reads Idle.
        StandIn.set(prey, "velocity", new Vector2f(-100f, 0f));
        hound.advanceInCombat(ship, 0.1f);
        assertTrue(stats.getMaxSpeed().getPercentMods().isEmpty());
        assertEquals(1f, stats.getHullDamageTakenMult().getModifiedValue());
        assertEquals("Idle.", engine.playerStatus.get("FOB_HoundCoreArray")[2]);
    }

    @Test
    void starHunterTradesRateOfFireForDamageByFlux() {
        FOB_StarHunter hunter = new FOB_StarHunter();
        ShipAPI ship = Ships.create("FOB_hunter", HullSize.DESTROYER, 3000f, 500f);
        MutableShipStatsAPI stats = ship.getMutableStats();
        hunter.applyEffectsBeforeShipCreation(HullSize.DESTROYER, stats, "FOB_starhunter");
        // The before-creation call adds a fixed +10% hit strength, independent of flux.
        assertEquals(10f, stats.getHitStrengthBonus().getPercentBonuses().get("FOB_starhunter").getValue());
        StandIn.set(ship, "fluxTracker", StandIn.of(FluxTrackerAPI.class, "fluxLevel", 0.5f));
        hunter.advanceInCombat(ship, 0.1f);
        // At flux level 0.5, ballistic and energy rate of fire drop to 0.95 and their damage rises
        // to 1.05.
        assertEquals(0.95f, stats.getBallisticRoFMult().getModifiedValue(), 1e-5f);
        assertEquals(0.95f, stats.getEnergyRoFMult().getModifiedValue(), 1e-5f);
        assertEquals(1.05f, stats.getBallisticWeaponDamageMult().getModifiedValue(), 1e-5f);
        assertEquals(1.05f, stats.getEnergyWeaponDamageMult().getModifiedValue(), 1e-5f);
        assertTrue(hunter.isApplicableToShip(ship));
        // The same mod is refused on the eagle cruiser.
        assertFalse(hunter.isApplicableToShip(Ships.create("eagle", HullSize.CRUISER, 1f, 1f)));
    }

    @Test
    void livenessBurstBayWeakensEarlyFightersAndStrengthensLateOnes() {
        FOB_LivenessBurstBay bay = new FOB_LivenessBurstBay();
        bay.init(StandIn.of(HullModSpecAPI.class, "displayName", "Liveness Burst Bay"));
        ShipAPI carrier = Ships.create("FOB_carrier", HullSize.CRUISER, 4000f, 800f);
        engine.playerShip = carrier;
        // After 45 the bay is still in its early phase: fighters launched now take 25% more armor
        // damage, shown as a debuff row.
        bay.advanceInCombat(carrier, 45f);
        assertEquals(text("FOB_hullMod", "lbb_status_debuff") + " + 25%", engine.playerStatus.get("FOB_livenessBurstElapsed")[2]);
        ShipAPI early = Ships.create("FOB_fighter", HullSize.FIGHTER, 100f, 20f);
        bay.applyEffectsToFighterSpawnedByShip(early, carrier, "FOB_lbb");
        assertEquals(1.25f, early.getMutableStats().getArmorDamageTakenMult().getModifiedValue(), 1e-5f);

        // After a further 180, a later phase applies under a separate status key: fighters get a
        // 1.125 missile damage multiplier and normal armor, and the row reads 13%.
        bay.advanceInCombat(carrier, 180f);
        assertEquals(text("FOB_hullMod", "lbb_status_buff2") + " + 13%", engine.playerStatus.get("FOB_livenessBurstElapsed_2")[2]);
        ShipAPI late = Ships.create("FOB_fighter", HullSize.FIGHTER, 100f, 20f);
        bay.applyEffectsToFighterSpawnedByShip(late, carrier, "FOB_lbb");
        assertEquals(1.125f, late.getMutableStats().getMissileWeaponDamageMult().getModifiedValue(), 1e-5f);
        assertEquals(1f, late.getMutableStats().getArmorDamageTakenMult().getModifiedValue());
    }

    private static String text(String category, String key) {
        return Global.getSettings().getString(category, key);
    }
}
