/*
 * Tests the on-fire, on-hit and every-frame effects of several FOB weapons, in a battle with a
 * dhole at the origin and a hound 1000 above it. Each test calls an effect directly and sometimes
 * advances the engine so that plugins the effect registered get to run. It then checks the
 * engine's plugins, arcs, damage records and particles, the shared MagicRender and
 * DistortionShader lists, or the sounds played. The static lists are read as a difference from
 * their earlier size, because other tests may already have added to them.
 */
package fob.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EmpArcEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import data.scripts.plugins.ChainedLightningPlugin;
import data.scripts.util.MagicRender;
import data.scripts.weapons.FOB_CthughaBreathEffect;
import data.scripts.weapons.FOB_FixgOnHitEffect;
import data.scripts.weapons.FOB_HaloCannonEveryFrameEffect;
import data.scripts.weapons.FOB_MeltAACMediumOnHit;
import data.scripts.weapons.FOB_StormBreakerGuidedPlugin;
import data.scripts.weapons.FOB_TouchOfNiggurathEveryFrameEffect;
import data.scripts.weapons.projs.FOB_CthughaBreathProjEffect;
import data.scripts.weapons.projs.FOB_StormBreakerEffect;
import java.awt.Color;
import java.util.List;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.jupiter.api.Test;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.StandIn;

class WeaponEffectsTest {
    private final CombatEngine engine = Battle.start();
    private final ShipAPI ship = Battle.ship(engine, "FOB_dhole", 0f, 0f);
    private final ShipAPI enemy = Battle.ship(engine, "hound", 0f, 1000f);

    /**
     * Spawns a shot of the given spec at the origin facing 0, with velocity 600 along x. It
     * therefore starts flying at right angles to the enemy above.
     */
    private DamagingProjectileAPI shot(WeaponAPI weapon, String specId) {
        DamagingProjectileAPI shot = (DamagingProjectileAPI) engine.spawnProjectile(ship, weapon, specId,
                new Vector2f(), 0f, null);
        shot.getVelocity().set(600f, 0f);
        return shot;
    }

    @Test
    void stormBreakerGuidesEveryShotAndThrowsLightningFromSome() {
        // The enemy becomes the ship's target, which the guided shots turn toward.
        StandIn.set(ship, "shipTarget", enemy);
        WeaponAPI weapon = Battle.weapon(ship, "FOB_stormbreaker", "WS0001");
        FOB_StormBreakerEffect effect = new FOB_StormBreakerEffect();
        DamagingProjectileAPI first = shot(weapon, "FOB_stormbreaker_shot");
        effect.onFire(first, weapon, engine);
        // A hundred shots in all. Each gets its own guiding plugin, but only one chained lightning
        // plugin appears across all of them.
        for (int i = 1; i < 100; i++) {
            effect.onFire(shot(weapon, "FOB_stormbreaker_shot"), weapon, engine);
        }
        assertEquals(100, engine.plugins.stream().filter(p -> p instanceof FOB_StormBreakerGuidedPlugin).count());
        assertEquals(1, engine.plugins.stream().filter(p -> p instanceof ChainedLightningPlugin).count());

        engine.advance(0.1f);
        // Turned toward the target above at 90 degrees a second, at the same speed.
        assertEquals(9f, VectorUtils.getFacing(first.getVelocity()), 0.01f);
        assertEquals(9f, first.getFacing(), 0.01f);
        assertEquals(600f, first.getVelocity().length(), 0.01f);
        assertFalse(engine.arcs.isEmpty());

        // Removing the first shot from the engine drops its guiding plugin on the next frame,
        // leaving 99.
        engine.removeEntity(first);
        engine.advance(0.1f);
        assertEquals(99, engine.plugins.stream().filter(p -> p instanceof FOB_StormBreakerGuidedPlugin).count());
    }

    @Test
    void chainedLightningWalksOutOneZigzagSegmentPerInterval() {
        Vector2f start = new Vector2f(100f, 0f);
        // Read against the checks below: a chain from (100, 0) aimed at 90 degrees, with segment
        // lengths of 30 to 60, turns of 10 to 30 degrees off that aim, and three segments.
        ChainedLightningPlugin.AddChainedLightning(ship, start, 90f, 30f, 60f, 10f, 30f, 3,
                new IntervalUtil(0.1f, 0.1f), 5f, Color.red, Color.white);
        // The arcs are still expected to start at (100, 0), so changing the caller's vector
        // afterwards must not move the chain.
        start.set(0f, 0f);
        // Ten intervals' worth of frames, yet only three arcs come out, one per segment.
        for (int i = 0; i < 10; i++) {
            engine.advance(0.1f);
        }
        assertEquals(3, engine.arcs.size());
        Vector2f from = new Vector2f(100f, 0f);
        for (int i = 0; i < 3; i++) {
            EmpArcEntityAPI arc = engine.arcs.get(i);
            Vector2f to = (Vector2f) StandIn.get(arc, "targetLocation");
            assertEquals(0f, MathUtils.getDistance(from, arc.getLocation()), 0.01f);
            // Only the first segment carries the ship as its source; later segments carry none.
            assertSame(i == 0 ? ship : null, StandIn.get(arc, "source"));
            float length = MathUtils.getDistance(from, to);
            // Each turn is measured against the fixed 90-degree aim, not against the previous
            // segment.
            float turn = Math.abs(MathUtils.getShortestRotation(90f, VectorUtils.getAngle(from, to)));
            assertTrue(length >= 29.99f && length <= 60.01f, "length " + length);
            assertTrue(turn >= 9.99f && turn <= 30.01f, "turn " + turn);
            // The next segment must start where this one ended.
            from = to;
        }
    }

    @Test
    void cthughaBreathThrowsLightningOnFireAndBurnsHullOnHit() {
        WeaponAPI weapon = Battle.weapon(ship, "FOB_cthughabreath", "WS0001");
        DamagingProjectileAPI shot = shot(weapon, "FOB_cthughabreath_shot");
        StandIn.set(shot, "damageAmount", 400f);
        FOB_CthughaBreathProjEffect effect = new FOB_CthughaBreathProjEffect();
        // DistortionShader.DISTORTIONS is static, so the single new ripple from onFire is checked
        // as a rise of one.
        int ripples = DistortionShader.DISTORTIONS.size();
        effect.onFire(shot, weapon, engine);
        assertEquals(ripples + 1, DistortionShader.DISTORTIONS.size());
        for (int i = 0; i < 10; i++) {
            engine.advance(0.05f);
        }
        // One to three chains of three to five segments.
        assertTrue(engine.arcs.size() >= 3 && engine.arcs.size() <= 15, "arcs " + engine.arcs.size());

        // The first hit does not strike shields and burns the hull; the second, on shields, adds
        // no damage record. The one record left carries 200, half the shot's 400, as energy
        // damage.
        effect.onHit(shot, enemy, new Vector2f(0f, 950f), false, null, engine);
        effect.onHit(shot, enemy, new Vector2f(0f, 950f), true, null, engine);
        assertEquals(1, engine.damage.size());
        // Element 2 of a damage record is the amount and element 3 its type.
        assertEquals(200f, (float) engine.damage.get(0)[2]);
        assertEquals(DamageType.ENERGY, engine.damage.get(0)[3]);
    }

    @Test
    void cthughaBreathDoorsSlideOpenWhileChargingAndCloseAfter() {
        // Each door is 20 wide and 40 tall, so its resting centre is (10, 20).
        SpriteAPI leftDoor = StandIn.of(SpriteAPI.class, "width", 20f, "height", 40f);
        SpriteAPI rightDoor = StandIn.of(SpriteAPI.class, "width", 20f, "height", 40f);
        WeaponAPI weapon = Battle.weapon(ship, "FOB_cthughabreath", "WS0001", "ammo", 10);
        // The doors are separate weapons in the LEFT_DOOR and RIGHT_DOOR slots, and their sprites
        // are what the effect moves.
        Battle.weapon(ship, "FOB_door", "LEFT_DOOR", "sprite", leftDoor);
        Battle.weapon(ship, "FOB_door", "RIGHT_DOOR", "sprite", rightDoor);
        FOB_CthughaBreathEffect effect = new FOB_CthughaBreathEffect();
        long opens = Battle.sounds("FOB_breath_door_open"), closes = Battle.sounds("FOB_breath_door_close");

        // One frame at zero charge, then 60 frames with the charge climbing to 1 over 1.2 seconds.
        effect.advance(0.02f, engine, weapon);
        for (int i = 1; i <= 60; i++) {
            StandIn.set(weapon, "chargeLevel", i / 60f);
            effect.advance(0.02f, engine, weapon);
        }
        // Fully open, the left door's centre sits 13 to one side of rest and the right door's 13
        // to the other, both 3.5 lower. One open sound plays and no close sound.
        assertCenter(leftDoor, 23f, 16.5f);
        assertCenter(rightDoor, -3f, 16.5f);
        assertEquals(opens + 1, Battle.sounds("FOB_breath_door_open"));
        assertEquals(closes, Battle.sounds("FOB_breath_door_close"));

        // The charge drops to 0, and two seconds of frames bring both doors back to rest with one
        // close sound.
        StandIn.set(weapon, "chargeLevel", 0f);
        for (int i = 0; i < 100; i++) {
            effect.advance(0.02f, engine, weapon);
        }
        assertCenter(leftDoor, 10f, 20f);
        assertCenter(rightDoor, 10f, 20f);
        assertEquals(closes + 1, Battle.sounds("FOB_breath_door_close"));
    }

    /**
     * Reads only the last setCenter call a door's sprite received, so only its final position is
     * checked.
     */
    private static void assertCenter(SpriteAPI door, float x, float y) {
        List<Object[]> calls = StandIn.calls(door, "setCenter");
        Object[] last = calls.get(calls.size() - 1);
        assertEquals(x, (float) last[0], 0.01f);
        assertEquals(y, (float) last[1], 0.01f);
    }

    @Test
    void meltAacSpraysTwoToFourParticlesOnHit() {
        WeaponAPI weapon = Battle.weapon(ship, "FOB_meltaac_m", "WS0001");
        // A single hit that does not strike shields.
        new FOB_MeltAACMediumOnHit().onHit(shot(weapon, "FOB_meltaac_shot"), enemy, new Vector2f(0f, 950f),
                false, null, engine);
        int particles = Battle.effects(engine, "smoothParticle");
        assertTrue(particles >= 2 && particles <= 4, "particles " + particles);
    }

    @Test
    void fixgSlowsTheTargetOnEachHit() {
        WeaponAPI weapon = Battle.weapon(ship, "FOB_fixg", "WS0001");
        DamagingProjectileAPI shot = shot(weapon, "FOB_fixg_shot");
        // The enemy is moving at 100 along x.
        enemy.getVelocity().set(100f, 0f);
        FOB_FixgOnHitEffect effect = new FOB_FixgOnHitEffect();
        effect.onHit(shot, enemy, new Vector2f(0f, 950f), false, null, engine);
        effect.onHit(shot, enemy, new Vector2f(0f, 950f), false, null, engine);
        // Two hits leave 90.25: each multiplies the velocity by 0.95, so 100 × 0.95 × 0.95 =
        // 90.25.
        assertEquals(90.25f, enemy.getVelocity().x, 0.001f);
        // Without a hit point nothing happens.
        effect.onHit(shot, enemy, null, false, null, engine);
        assertEquals(90.25f, enemy.getVelocity().x, 0.001f);
    }

    @Test
    void haloCannonSendsAHaloBackFromTheMuzzleAtFullCharge() {
        // A medium turret aimed at 90 degrees and half charged. At that charge, a frame adds no
        // halo.
        WeaponAPI weapon = Battle.weapon(ship, "FOB_halocannon", "WS0001", "size", WeaponAPI.WeaponSize.MEDIUM,
                "currAngle", 90f, "chargeLevel", 0.5f);
        StandIn.set(weapon.getSlot(), "turret", true);
        // A single fire offset, 10 ahead of the mount.
        StandIn.set(weapon.getSpec(), "turretFireOffsets", List.of(new Vector2f(10f, 0f)));
        FOB_HaloCannonEveryFrameEffect effect = new FOB_HaloCannonEveryFrameEffect();
        int halos = MagicRender.BATTLESPACE.size();
        effect.advance(0.02f, engine, weapon);
        assertEquals(halos, MagicRender.BATTLESPACE.size());

        StandIn.set(weapon, "chargeLevel", 1f);
        effect.advance(0.02f, engine, weapon);
        assertEquals(1, Battle.effects(engine, "smoothParticle"));
        // The halo entry comes right after those counted before. Elements 1, 2 and 3 are read as
        // position, velocity and size.
        Object[] halo = MagicRender.BATTLESPACE.get(halos);
        // Muzzle: the fire offset turned to 90 degrees, then 20 further forward.
        assertEquals(0f, MathUtils.getDistance(new Vector2f(0f, 30f), (Vector2f) halo[1]), 0.01f);
        // The halo travels at 150 in the opposite direction to the 90-degree aim and is 50 wide.
        assertEquals(0f, MathUtils.getDistance(new Vector2f(0f, -150f), (Vector2f) halo[2]), 0.01f);
        assertEquals(50f, ((Vector2f) halo[3]).x);
    }

    @Test
    void touchOfNiggurathArcsWhileChargingAndRipplesOnceOnTheShot() {
        // The weapon is flagged as firing while charging, with a fire offset 20 ahead.
        WeaponAPI weapon = Battle.weapon(ship, "FOB_touchofniggurath", "WS0001", "firing", true);
        StandIn.set(weapon.getSpec(), "turretFireOffsets", List.of(new Vector2f(20f, 0f)));
        FOB_TouchOfNiggurathEveryFrameEffect effect = new FOB_TouchOfNiggurathEveryFrameEffect();
        // The charge climbs from 0.01 to 0.79 over 79 frames, producing arcs but no vent
        // particles.
        for (int i = 1; i < 80; i++) {
            StandIn.set(weapon, "chargeLevel", i / 100f);
            effect.advance(0.02f, engine, weapon);
        }
        assertFalse(engine.arcs.isEmpty());
        assertEquals(0, Battle.effects(engine, "smoothParticle"));

        int ripples = DistortionShader.DISTORTIONS.size();
        // Two frames of falling charge after the peak, across which exactly one ripple is added.
        StandIn.set(weapon, "chargeLevel", 0.75f);
        effect.advance(0.02f, engine, weapon);
        StandIn.set(weapon, "chargeLevel", 0.7f);
        effect.advance(0.02f, engine, weapon);
        assertEquals(ripples + 1, DistortionShader.DISTORTIONS.size());
        // Vent particles while the charge falls above one half, from the frame after the shot.
        assertEquals(1, Battle.effects(engine, "smoothParticle"));
    }
}
