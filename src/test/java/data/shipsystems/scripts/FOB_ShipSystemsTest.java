/*
 * Drives the mod's ship system stats scripts and two system AIs directly, through apply, unapply
 * and advance, on one FOB_flagship cruiser in a fresh combat engine. It then reads back stat
 * modifiers, time multipliers, phase state, spawned projectiles, commands and status texts.
 * Modifiers are looked up by the id each test passes in, or by the ids the scripts build from the
 * ship id, such as cl_ or dsn_. Expected status texts are read from the FOB_shipSystem strings in
 * the settings.
 */
package data.shipsystems.scripts;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipSystemSpecAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import data.hullmods.FOB_BorkenArmor;
import data.shipsystems.scripts.ai.FOB_ChaosLatencyAI;
import data.shipsystems.scripts.ai.FOB_SbConfluenceAI;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;
import standin.Bounds;
import standin.CombatEngine;
import standin.Ships;
import standin.StandIn;

class FOB_ShipSystemsTest {
    private CombatEngine engine;
    private ShipAPI ship;
    private MutableShipStatsAPI stats;

    /**
     * The engine and ship are rebuilt before every test, so modifiers, projectiles and recorded
     * calls never carry over between tests.
     */
    @BeforeEach
    void battle() {
        engine = new CombatEngine();
        Global.setCombatEngine(engine);
        ship = Ships.create("FOB_flagship", HullSize.CRUISER, 6000f, 1000f);
        stats = ship.getMutableStats();
        engine.ships.add(ship);
    }

    /**
     * Returns 0 when no percent modifier has the id, so a removed modifier reads the same as a
     * zero one.
     */
    private static float percent(com.fs.starfarer.api.combat.MutableStat stat, String id) {
        return stat.getPercentMods().containsKey(id) ? stat.getPercentMods().get(id).getValue() : 0f;
    }

    @Test
    void livenessBurstStacksFighterBonusesPerUseUpToThree() {
        FOB_LivenessBurstStats system = new FOB_LivenessBurstStats();
        ShipAPI fighter = Ships.create("FOB_wing", HullSize.FIGHTER, 100f, 20f);
        StandIn.set(fighter, "fighter", true);
        StandIn.set(fighter, "wing", StandIn.of(FighterWingAPI.class, "sourceShip", ship));
        engine.ships.add(fighter);
        // Four uses are made, but 24% damage and 30% speed are three stacks of 8% and 10%, so the
        // fourth use adds nothing.
        for (int use = 0; use < 4; use++) {
            system.apply(stats, "lb", State.ACTIVE, 1f);
            system.apply(stats, "lb", State.OUT, 0.5f);
        }
        assertEquals(24f, percent(fighter.getMutableStats().getEnergyWeaponDamageMult(), "lb"), 1e-4f);
        assertEquals(30f, percent(fighter.getMutableStats().getMaxSpeed(), "lb"), 1e-4f);
        assertEquals("Fighters +24%Damage/30%Speed", system.getStatusData(0, State.IDLE, 0f).text);
        // The fighter gets its bonus through its wing's source ship, while the ship using the
        // system gets none itself.
        assertEquals(0f, percent(stats.getEnergyWeaponDamageMult(), "lb"));
    }

    @Test
    void trackingAntiAirSpeedsUpAndLaunchesTwelveMissilesToTheSides() {
        FOB_TrackingAntiAirSystemStats system = new FOB_TrackingAntiAirSystemStats();
        // Runs 100 frames of 0.1 s with the system active throughout. Every missile launched must
        // point 60 to 120 degrees off the ship's facing, that is, out to one side.
        for (int frame = 0; frame < 100; frame++) {
            engine.advance(0.1f);
            system.apply(stats, "taa", State.ACTIVE, 1f);
        }
        // Max speed is 20 while active and returns to 0 once OUT is applied at level 0.5.
        assertEquals(20f, stats.getMaxSpeed().getModifiedValue());
        assertEquals(50f, percent(stats.getAcceleration(), "taa"));
        assertEquals(12, engine.projectiles.size());
        for (DamagingProjectileAPI missile : engine.projectiles) {
            assertEquals("FOB_trackingmigo", missile.getProjectileSpecId());
            float off = Math.abs(MathUtils.getShortestRotation(ship.getFacing(), missile.getFacing()));
            assertTrue(off >= 60f - 1e-3f && off <= 120f + 1e-3f);
        }
        assertEquals(String.format(text("speedUp01"), "20%"), system.getStatusData(0, State.ACTIVE, 1f).text);
        system.apply(stats, "taa", State.OUT, 0.5f);
        assertEquals(0f, stats.getMaxSpeed().getModifiedValue());
        // unapply must drop the maneuver bonuses and reset the launch count. After a short
        // advance, the next apply fires one missile at once, making 13 in all.
        system.unapply(stats, "taa");
        assertEquals(0f, percent(stats.getDeceleration(), "taa"), "unapply drops the maneuverability bonuses");
        assertEquals(0f, stats.getTurnAcceleration().getModifiedValue());
        engine.advance(0.01f);
        system.apply(stats, "taa", State.ACTIVE, 1f);
        assertEquals(13, engine.projectiles.size(), "unapply resets the count and fires at once");
    }

    @Test
    void shadowDashPhasesTheShipAndBoostsSpeedUntilUnapplied() {
        FOB_ShadowDashStats system = new FOB_ShadowDashStats();
        // The dash still phases the ship even though it has no phase cloak.
        StandIn.set(ship, "phaseCloak", null);
        system.apply(stats, "dash", State.ACTIVE, 1f);
        assertEquals(400f, stats.getMaxSpeed().getModifiedValue());
        assertTrue(ship.isPhased());
        assertEquals(0.4f, (Float) StandIn.get(ship, "extraAlphaMult"), 1e-5f);
        assertTrue(engine.effects.contains("hitParticle"));
        // unapply must undo all of it: speed back to 0, the ship unphased and its alpha back to 1.
        system.unapply(stats, "dash");
        assertEquals(0f, stats.getMaxSpeed().getModifiedValue());
        assertFalse(ship.isPhased());
        assertEquals(1f, StandIn.get(ship, "extraAlphaMult"));
        assertEquals(text("shadowdash"), system.getStatusData(0, State.ACTIVE, 1f).text);
    }

    @Test
    void chaosLatencySpeedsUpShipTimeAndMovesTheModulesThenResets() {
        FOB_ChaosLatencyStats system = new FOB_ChaosLatencyStats();
        // As the player ship, its status goes to engine.playerStatus under cl_ plus the ship id.
        engine.playerShip = ship;
        StandIn.set(ship, "phaseCloak", StandIn.of(ShipSystemAPI.class, "displayName", "Chaos Latency"));
        List<ShipAPI> modules = new ArrayList<>();
        // The four modules are told apart only by station slot id. Below, LT moves to (-33, 0), LB
        // moves to (-14, -17) and turns -30 degrees, and RB has FIRE blocked while LT does not.
        for (String slot : new String[]{"MODULE_LT", "MODULE_LB", "MODULE_RT", "MODULE_RB"}) {
            ShipAPI module = Ships.create("FOB_module", HullSize.DESTROYER, 1000f, 300f);
            StandIn.set(module, "stationSlot", StandIn.of(WeaponSlotAPI.class, "id", slot));
            modules.add(module);
        }
        StandIn.set(ship, "childModules", modules);
        String id = "cl_" + ship.getId();

        // IN at 0.5 and then ACTIVE at 1 gives max speed +200% and ship time ×2. The engine's time
        // becomes 0.5, which is 1 / 2.
        system.apply(stats, "cl", State.IN, 0.5f);
        system.apply(stats, "cl", State.ACTIVE, 1f);
        assertEquals(200f, percent(stats.getMaxSpeed(), id));
        assertEquals(2f, stats.getTimeMult().getModifiedValue());
        assertEquals(0.5f, engine.getTimeMult().getModifiedValue());
        assertEquals(String.format(text("chaoslatency_1"), "2.0"), engine.playerStatus.get(id)[2]);
        assertEquals(new Vector2f(-33f, 0f), modules.get(0).getModuleOffset());
        assertEquals(new Vector2f(-14f, -17f), modules.get(1).getModuleOffset());
        assertEquals(-30f, StandIn.get(modules.get(1).getStationSlot(), "angle"));
        assertEquals(ShipCommand.FIRE, StandIn.calls(modules.get(3), "blockCommandForOneFrame").get(0)[0]);
        assertTrue(StandIn.calls(modules.get(0), "blockCommandForOneFrame").isEmpty());

        // COOLDOWN at level 0 must undo every change, including module offsets and slot angles.
        system.apply(stats, "cl", State.COOLDOWN, 0f);
        assertEquals(0f, percent(stats.getMaxSpeed(), id));
        assertEquals(1f, stats.getTimeMult().getModifiedValue());
        assertEquals(1f, engine.getTimeMult().getModifiedValue());
        assertEquals(new Vector2f(), modules.get(3).getModuleOffset());
        assertEquals(0f, StandIn.get(modules.get(3).getStationSlot(), "angle"));
    }

    @Test
    void chaosLatencyAiTogglesThePhaseSlotByFlux() {
        // The ship starts with the cloak idle and flux at 0.3, which must yield one toggle
        // command.
        FOB_ChaosLatencyAI ai = new FOB_ChaosLatencyAI();
        ShipSystemAPI cloak = StandIn.of(ShipSystemAPI.class, "state", ShipSystemAPI.SystemState.IDLE);
        FluxTrackerAPI flux = StandIn.of(FluxTrackerAPI.class, "fluxLevel", 0.3f);
        StandIn.set(ship, "phaseCloak", cloak);
        StandIn.set(ship, "fluxTracker", flux);
        ShipwideAIFlags flags = new ShipwideAIFlags();
        ai.init(ship, StandIn.of(ShipSystemAPI.class), flags, engine);

        ai.advance(0.5f, null, null, null);
        assertEquals(1, StandIn.calls(ship, "giveCommand").size(), "soft flux to spend turns it on");
        StandIn.set(cloak, "state", ShipSystemAPI.SystemState.ACTIVE);
        StandIn.set(cloak, "active", true);
        StandIn.set(flux, "fluxLevel", 0.95f);
        // PURSUING only makes a difference at 0.7 flux below. At 0.95 the cloak is still switched
        // off.
        flags.setFlag(ShipwideAIFlags.AIFlags.PURSUING, null);
        ai.advance(0.5f, null, null, null);
        assertEquals(2, StandIn.calls(ship, "giveCommand").size(), "near full flux turns it off");
        assertEquals(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, StandIn.calls(ship, "giveCommand").get(1)[0]);
        StandIn.set(flux, "fluxLevel", 0.7f);
        ai.advance(0.5f, null, null, null);
        assertEquals(2, StandIn.calls(ship, "giveCommand").size(), "pursuing keeps it on");
        // While overloaded or venting, no command is given even at 0.95 flux with the cloak on.
        StandIn.set(flux, "overloadedOrVenting", true);
        StandIn.set(flux, "fluxLevel", 0.95f);
        ai.advance(0.5f, null, null, null);
        assertEquals(2, StandIn.calls(ship, "giveCommand").size());
    }

    @Test
    void voidShamblerShellFiresAVolleyOfItsOwnWeaponsAroundTheShip() {
        FOB_VoidShamblerShellStats system = new FOB_VoidShamblerShellStats();
        StandIn.set(ship, "maxFlux", 1000f);
        WeaponAPI gun = StandIn.of(WeaponAPI.class, "id", "FOB_gun", "spec", StandIn.of(WeaponSpecAPI.class),
                "derivedStats", StandIn.of(WeaponAPI.DerivedWeaponStatsAPI.class, "fluxPerDam", 1f));
        StandIn.set(gun.getDamage(), "baseDamage", 50f);
        // The beam weapon must fire nothing, so every shot checked below comes from FOB_gun.
        WeaponAPI beam = StandIn.of(WeaponAPI.class, "beam", true);
        StandIn.set(ship, "allWeapons", List.of(gun, beam));
        for (int frame = 0; frame < 40; frame++) {
            engine.advance(0.1f);
            system.apply(stats, "vs", State.ACTIVE, 1f);
        }
        // 20% of 1000 flux at 50 flux a shot: four shots, each with a flare
        assertEquals(4, engine.projectiles.size());
        assertEquals(4, engine.arcs.size());
        for (DamagingProjectileAPI shot : engine.projectiles) {
            assertEquals("FOB_gun", shot.getProjectileSpecId());
            float distance = MathUtils.getDistance(ship.getLocation(), shot.getLocation());
            float off = Math.abs(MathUtils.getShortestRotation(0f, VectorUtils.getAngle(ship.getLocation(),
                    shot.getLocation())));
            // Each shot must appear 125 to 250 units from the ship, within 30 to 60 degrees either
            // side of angle 0. Each must also call onFire once on its spec's on-fire effect.
            assertTrue(distance >= 125f && distance <= 250f && off >= 30f && off <= 60f);
            assertEquals(1, StandIn.calls(shot.getProjectileSpec().getOnFireEffect(), "onFire").size());
        }
        // After unapply, the same 40 frames fire four more shots, making 8 in all, so the volley
        // starts over.
        system.unapply(stats, "vs");
        for (int frame = 0; frame < 40; frame++) {
            engine.advance(0.1f);
            system.apply(stats, "vs", State.ACTIVE, 1f);
        }
        assertEquals(8, engine.projectiles.size());
    }

    @Test
    void deepSpaceNavigationPhasesSpeedsTimeAndSetsThePhaseCooldownOnUnapply() {
        FOB_DeepSpaceNavigationStats system = new FOB_DeepSpaceNavigationStats();
        engine.playerShip = ship;
        ShipSystemSpecAPI spec = StandIn.of(ShipSystemSpecAPI.class, "iconSpriteName", "icon");
        // The spec cooldown of 10, times the 0.66 multiplier set on FOB_dsn_cd, gives the 6.6
        // cooldown checked after COOLDOWN.
        StandIn.put(spec, "cooldown", null, 10f);
        ShipSystemAPI cloak = StandIn.of(ShipSystemAPI.class, "specAPI", spec, "displayName", "Deep Space Navigation");
        StandIn.set(ship, "phaseCloak", cloak);
        StandIn.set(ship, "shipAI", StandIn.of(ShipAIPlugin.class));
        StandIn.set(ship, "hardFluxLevel", 0.8f);
        stats.getDynamic().getStat("FOB_dsn_cd").modifyMult("sff", 0.66f);
        String id = "dsn_" + ship.getId();

        // While active, time is ×3 and alpha is 0.3. The player status here is keyed by the system
        // object, not by an id string.
        system.apply(stats, "dsn", State.ACTIVE, 1f);
        assertTrue(ship.isPhased());
        assertEquals(3f, stats.getTimeMult().getModifiedValue());
        assertEquals(0.3f, (Float) StandIn.get(ship, "extraAlphaMult"), 1e-5f);
        assertEquals(text("deepSpaceNavi_Status") + "3", engine.playerStatus.get(system)[2]);
        // OUT at 0.9 keeps the ship phased, and OUT at 0.3 unphases it.
        system.apply(stats, "dsn", State.OUT, 0.9f);
        assertTrue(ship.isPhased(), "phased until the level falls to half");
        system.apply(stats, "dsn", State.OUT, 0.3f);
        assertFalse(ship.isPhased());
        // At this point, with hard flux at 0.8, hull damage taken is ×0.4 and a VENT_FLUX command
        // has been given.
        assertEquals(0.4f, stats.getHullDamageTakenMult().getModifiedValue(), 1e-5f);
        assertEquals(ShipCommand.VENT_FLUX, StandIn.calls(ship, "giveCommand").get(0)[0]);

        system.apply(stats, "dsn", State.COOLDOWN, 0f);
        assertFalse(ship.isPhased());
        assertEquals(1f, stats.getTimeMult().getModifiedValue());
        assertEquals(1f, stats.getHullDamageTakenMult().getModifiedValue());
        assertEquals(0f, percent(stats.getMaxSpeed(), id));
        assertEquals(6.6f, (Float) StandIn.get(cloak, "cooldown"), 1e-4f);
    }

    @Test
    void sbConfluenceSpeedsUpArmorRegrowthAndItsAiUsesItOnLowArmor() {
        FOB_BorkenArmor armor = new FOB_BorkenArmor();
        ShipAPI twin = Ships.create("FOB_flagship", HullSize.CRUISER, 6000f, 1000f);
        float[] armorAfter = new float[2];
        FOB_SbConfluenceStats system = new FOB_SbConfluenceStats();
        ShipAPI[] ships = {ship, twin};
        // Both ships run the same sequence: advance, zero index 5 of every armor column, advance,
        // then 20 more frames. Only the first ship has the system applied, and it must end with
        // more total armor.
        for (int i = 0; i < 2; i++) {
            StandIn.set(ships[i], "exactBounds", Bounds.square(60f));
            armor.advanceInCombat(ships[i], 0.05f);
            for (float[] column : ships[i].getArmorGrid().getGrid()) {
                column[5] = 0f;
            }
            armor.advanceInCombat(ships[i], 0.05f);
            if (i == 0) system.apply(stats, "sbc", State.ACTIVE, 1f);
            for (int frame = 0; frame < 20; frame++) {
                armor.advanceInCombat(ships[i], 0.05f);
            }
            for (float[] column : ships[i].getArmorGrid().getGrid()) {
                for (float cell : column) armorAfter[i] += cell;
            }
        }
        assertTrue(armorAfter[0] > armorAfter[1], "the system regrows more armor");
        system.unapply(stats, "sbc");
        assertEquals(text("sbConfluence_info"), system.getStatusData(0, State.ACTIVE, 1f).text);

        FOB_SbConfluenceAI ai = new FOB_SbConfluenceAI();
        // With one charge, the AI must wait while the armor level is above 0.5. Cells at 55% put
        // the level in (0.5, 0.6]. With two charges the same level triggers one useSystem call.
        ShipSystemAPI charges = StandIn.of(ShipSystemAPI.class, "ammo", 1);
        StandIn.set(ship, "system", charges);
        ai.init(ship, charges, new ShipwideAIFlags(), engine);
        for (float[] column : ship.getArmorGrid().getGrid()) {
            java.util.Arrays.fill(column, 0.55f * ship.getArmorGrid().getMaxArmorInCell());
        }
        armor.advanceInCombat(ship, 0.05f);
        float level = FOB_BorkenArmor.getAOOIData(ship).getCurArmorLevel();
        assertTrue(level > 0.5f && level <= 0.6f, "" + level);
        ai.advance(0.5f, null, null, null);
        assertTrue(StandIn.calls(ship, "useSystem").isEmpty(), "the last charge waits for armor under half");
        StandIn.set(charges, "ammo", 2);
        ai.advance(0.5f, null, null, null);
        assertEquals(1, StandIn.calls(ship, "useSystem").size());
    }

    @Test
    void cthulasusFeverAndTidalWaveScaleWeaponsAndArmorByEffectLevel() {
        FOB_CthulasusFeverStats fever = new FOB_CthulasusFeverStats();
        // At level 0.7: ballistic damage +35%, energy flux cost 82.5 of 100 (a 17.5% cut that the
        // status shows as 17%), and armor damage taken ×1.35, which the second status line flags
        // as a debuff.
        fever.apply(stats, "fever", State.ACTIVE, 0.7f);
        assertEquals(35f, percent(stats.getBallisticWeaponDamageMult(), "fever"), 1e-4f);
        assertEquals(82.5f, stats.getEnergyWeaponFluxCostMod().computeEffective(100f), 1e-3f);
        assertEquals(1.35f, stats.getArmorDamageTakenMult().getModifiedValue(), 1e-5f);
        assertEquals(String.format(text("cthulasusFever_info1"), "35%", "17%"), fever.getStatusData(0, State.ACTIVE, 0.7f).text);
        assertEquals(String.format(text("cthulasusFever_info2"), "1.35"), fever.getStatusData(1, State.ACTIVE, 0.7f).text);
        assertTrue(fever.getStatusData(1, State.ACTIVE, 0.7f).isDebuff);
        fever.unapply(stats, "fever");
        assertEquals(100f, stats.getEnergyWeaponFluxCostMod().computeEffective(100f));
        assertEquals(1f, stats.getArmorDamageTakenMult().getModifiedValue());

        FOB_CthulasusTidalWaveStats wave = new FOB_CthulasusTidalWaveStats();
        // At level 0.6: missile damage +15%, and armor damage taken ×0.7, shown as 30% in the
        // second status line. unapply clears both.
        wave.apply(stats, "wave", State.ACTIVE, 0.6f);
        assertEquals(15f, percent(stats.getMissileWeaponDamageMult(), "wave"), 1e-4f);
        assertEquals(0.7f, stats.getArmorDamageTakenMult().getModifiedValue(), 1e-5f);
        assertEquals(String.format(text("chulasustw_2"), "30%"), wave.getStatusData(1, State.ACTIVE, 0.6f).text);
        wave.unapply(stats, "wave");
        assertEquals(0f, percent(stats.getMissileWeaponDamageMult(), "wave"));
        assertEquals(1f, stats.getArmorDamageTakenMult().getModifiedValue());
    }

    private static String text(String key) {
        return Global.getSettings().getString("FOB_shipSystem", key);
    }
}
