/*
 * Tests the beam and every-frame effects of the dweller eye and grey stab weapons in a fresh
 * battle. A beholder sits at the origin, and a hound 800 above it serves as the beam's target.
 * Each test builds beams with beam and drives an effect through hit, whose damage alternates
 * between frames. It then reads what the effect left behind: layered trail plugins,
 * shield-piercing EMP arcs, particle effects, MagicRender's battlespace list, sounds or range
 * listeners. JUnit makes a new instance for each test method, so every test gets its own engine
 * and ships.
 */
package fob.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.EmpArcEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.WeaponBaseRangeModifier;
import data.scripts.util.MagicRender;
import data.scripts.utils.fobs.visual.CustomBeamTrail;
import data.scripts.weapons.FOB_DwellerEyeBeamEffect;
import data.scripts.weapons.FOB_DwellerEyeEveryFrameEffect;
import data.scripts.weapons.FOB_GreyStabBeamEffect;
import data.scripts.weapons.FOB_GreyStabColorBeamEffect;
import data.scripts.weapons.FOB_GreyStabVEveryFrameEffect;
import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.StandIn;

class BeamEffectsTest {
    /**
     * Battle.start loads the mod before it creates the engine. Field initialisers run in textual
     * order, so the ships below must be declared after this field.
     */
    private final CombatEngine engine = Battle.start();
    private final ShipAPI ship = Battle.ship(engine, "FOB_beholder", 0f, 0f);
    /**
     * Placed 800 up the y axis, on the line that the test beams run along.
     */
    private final ShipAPI target = Battle.ship(engine, "hound", 0f, 800f);

    /** A beam from the ship hitting the target, 750 long. */
    private BeamAPI beam(float width) {
        // The beam runs straight up from the origin to y 750, and its previous-frame end is the
        // same point, so it has not moved. Its damage is 400 with a flux part of 200. Width is a
        // parameter because the grey stab flash is sized from it.
        BeamAPI beam = StandIn.of(BeamAPI.class, "source", ship, "from", new Vector2f(), "to", new Vector2f(0f, 750f),
                "rayEndPrevFrame", new Vector2f(0f, 750f), "width", width, "brightness", 1f,
                "fringeColor", Color.orange, "coreColor", Color.white, "damageTarget", target,
                "damage", StandIn.of(DamageAPI.class, "damage", 400f, "fluxComponent", 200f));
        // Registered in the engine's beam list. Removing it from that list is how a test ends the
        // beam.
        engine.beams.add(beam);
        return beam;
    }

    /** Frames of a beam on its target; the game deals beam damage every other frame here. */
    private void hit(BeamEffectPlugin effect, BeamAPI beam, int frames) {
        for (int i = 0; i < frames; i++) {
            // Frame 0 gets a dpsDuration of 0, frame 1 gets 0.1, and so on, so 40 frames contain
            // 20 damage frames.
            StandIn.set(beam.getDamage(), "dpsDuration", i % 2 == 0 ? 0f : 0.1f);
            // The effect acts before the engine advances, so anything it adds on a frame is also
            // advanced on that same frame.
            effect.advance(0.05f, engine, beam);
            engine.advance(0.05f);
        }
    }

    /**
     * Returns the trail renderers registered among the layered plugins, in registration order. The
     * grey stab test relies on that order to tell its two trails apart.
     */
    private List<CustomBeamTrail> trails() {
        return engine.layeredPlugins.stream().filter(CustomBeamTrail.class::isInstance).map(p -> (CustomBeamTrail) p)
                .collect(Collectors.toList());
    }

    /**
     * Keeps only arcs whose piercesShields flag is set. get returns the flag boxed, and the cast
     * unboxes it.
     */
    private List<EmpArcEntityAPI> piercingArcs() {
        return engine.arcs.stream().filter(a -> (boolean) StandIn.get(a, "piercesShields")).collect(Collectors.toList());
    }

    @Test
    void dwellerEyeGainsRangeWhenAimedNearItsMountCentre() {
        // With the ship facing 90 and the slot arc facing 0, the mount centre points at 90
        // degrees. The eye at 95 is 5 degrees off and gets the flat bonus of 100; at 102, 12
        // degrees off, it gets none.
        StandIn.set(ship, "facing", 90f);
        WeaponAPI eye = Battle.weapon(ship, "FOB_dwellereye", "WS0001", "arcFacing", 0f, "currAngle", 95f);
        new FOB_DwellerEyeEveryFrameEffect().init(eye);
        // A second eye initialised on another slot must reuse the ship's listener rather than add
        // one, hence the count of one.
        new FOB_DwellerEyeEveryFrameEffect().init(Battle.weapon(ship, "FOB_beholdereye", "WS0003"));
        assertEquals(1, ((List<?>) StandIn.get(ship, "listeners")).size(), "one listener serves both eyes");
        WeaponBaseRangeModifier modifier = (WeaponBaseRangeModifier) ((List<?>) StandIn.get(ship, "listeners")).get(0);
        assertEquals(100f, modifier.getWeaponBaseRangeFlatMod(ship, eye), 0.01f);
        StandIn.set(eye, "currAngle", 102f);
        assertEquals(0f, modifier.getWeaponBaseRangeFlatMod(ship, eye));
        // A weapon that is not an eye gets nothing even when aimed dead centre, so the bonus
        // depends on the weapon as well as the angle.
        WeaponAPI other = Battle.weapon(ship, "FOB_greystab", "WS0002", "currAngle", 90f);
        assertEquals(0f, modifier.getWeaponBaseRangeFlatMod(ship, other));
    }

    @Test
    void dwellerEyeBeamTrailsTheBeamAndArcsIntoAnUnshieldedHull() {
        BeamAPI beam = beam(20f);
        // 40 frames, 20 of them damage frames, against a target without a shield.
        hit(new FOB_DwellerEyeBeamEffect(), beam, 40);
        assertEquals(1, trails().size());
        CustomBeamTrail trail = trails().get(0);
        // Trail nodes come every 50 units at twice the radius, coloured with the beam's fringe
        // colour, orange. The piercing arcs each deal 100.
        assertEquals(50f, trail.getNodeInterval());
        assertEquals(2f, trail.getNodeRadiusMultiplier());
        assertEquals(Color.orange, trail.getOverrideColor());
        assertFalse(piercingArcs().isEmpty());
        assertEquals(100f, (float) StandIn.get(piercingArcs().get(0), "damageAmount"));

        // Taking the beam out of the engine and running one more frame removes the trail, so the
        // trail lives only as long as its beam.
        engine.beams.remove(beam);
        engine.advance(0.05f);
        assertTrue(trails().isEmpty());
    }

    @Test
    void dwellerEyeArcsPierceACoveringShieldOnlyUnderHardFlux() {
        // A shield whose isWithinArc answers true, so the hit point counts as covered; other
        // boolean queries on it answer false.
        StandIn.set(target, "shield", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShieldAPI.class}, (proxy, method, args) -> method.getName().equals("isWithinArc")));
        BeamAPI beam = beam(20f);
        FOB_DwellerEyeBeamEffect effect = new FOB_DwellerEyeBeamEffect();
        // At zero hard flux, 40 frames produce no piercing arc.
        hit(effect, beam, 40);
        assertTrue(piercingArcs().isEmpty());
        // Full hard flux on the same effect instance, after which 40 more frames must produce
        // piercing arcs.
        StandIn.set(target, "hardFluxLevel", 1f);
        hit(effect, beam, 40);
        assertFalse(piercingArcs().isEmpty());
    }

    @Test
    void greyStabDrawsTwoTrailsSparksAndImpactFlashes() {
        BeamAPI beam = beam(30f);
        // BATTLESPACE is static and shared between tests, so it is cleared before the flashes are
        // counted.
        MagicRender.BATTLESPACE.clear();
        hit(new FOB_GreyStabBeamEffect(), beam, 20);
        // Two trails, added in this order: one with nodes every 200 at radius 1, and one every 100
        // at radius 2.
        assertEquals(List.of(200f, 100f), trails().stream().map(CustomBeamTrail::getNodeInterval).collect(Collectors.toList()));
        assertEquals(List.of(1f, 2f), trails().stream().map(CustomBeamTrail::getNodeRadiusMultiplier).collect(Collectors.toList()));
        assertTrue(Battle.effects(engine, "smoothParticle") > 0);
        // A flash a frame at the beam's end, twice the beam's width.
        assertEquals(20, MagicRender.BATTLESPACE.size());
        // Element 1 of an entry holds the flash position and element 3 its size vector.
        assertEquals(new Vector2f(0f, 750f).toString(), MagicRender.BATTLESPACE.get(0)[1].toString());
        assertEquals(60f, ((Vector2f) MagicRender.BATTLESPACE.get(0)[3]).x);
        // The plain grey stab leaves forced hard flux off, unlike the colour variant below.
        assertFalse(beam.getDamage().isForceHardFlux());
    }

    @Test
    void greyStabColorForcesHardFluxEvenWhileTheBeamFades() {
        BeamAPI beam = beam(30f);
        // At half brightness, a single frame must still force hard flux and add both trails, but
        // no particles.
        StandIn.set(beam, "brightness", 0.5f);
        new FOB_GreyStabColorBeamEffect().advance(0.05f, engine, beam);
        assertTrue(beam.getDamage().isForceHardFlux());
        assertEquals(2, trails().size());
        assertEquals(0, Battle.effects(engine, "smoothParticle"));
    }

    @Test
    void greyStabVNeedsNoCooldownWhilePhasedUnderDeepSpaceNavigation() {
        // Only this ship has the FOB_deepspacenavigation phase system. The migo gets phasecloak
        // and serves as the control.
        StandIn.set(ship.getPhaseCloak().getSpecAPI(), "id", "FOB_deepspacenavigation");
        ShipAPI other = Battle.ship(engine, "FOB_migo", 0f, 0f);
        StandIn.set(other.getPhaseCloak().getSpecAPI(), "id", "phasecloak");
        // Both weapons start with 2 seconds of cooldown, and only the first is marked as firing.
        WeaponAPI weapon = Battle.weapon(ship, "FOB_greystab_v", "WS0001", "cooldown", 2f, "firing", true);
        WeaponAPI otherWeapon = Battle.weapon(other, "FOB_greystab_v", "WS0001", "cooldown", 2f);
        FOB_GreyStabVEveryFrameEffect effect = new FOB_GreyStabVEveryFrameEffect();
        FOB_GreyStabVEveryFrameEffect otherEffect = new FOB_GreyStabVEveryFrameEffect();
        // Counted as a difference because Battle.sounds reads every playSound call the sound
        // player has recorded.
        long raises = Battle.sounds("FOB_greystab_v_raise");
        // Two frames with the charge rising from 0.5 to 0.6 and the cooldown reset each time.
        // While the ship is unphased, the cooldown stays at 2.
        for (float charge : new float[]{0.5f, 0.6f}) {
            StandIn.set(weapon, "chargeLevel", charge);
            StandIn.set(weapon, "remainingCooldownTo", 2f);
            StandIn.set(otherWeapon, "remainingCooldownTo", 2f);
            effect.advance(0.05f, engine, weapon);
            otherEffect.advance(0.05f, engine, otherWeapon);
            assertEquals(2f, StandIn.get(weapon, "remainingCooldownTo"));
        }
        // Exactly one raise sound across the two frames, along with hit particles.
        assertEquals(raises + 1, Battle.sounds("FOB_greystab_v_raise"));
        assertTrue(Battle.effects(engine, "hitParticle") > 0);

        // Once both ships are phased, only the one with deep space navigation has its cooldown
        // cleared to 0; the phasecloak ship keeps 2.
        StandIn.set(ship, "phased", true);
        StandIn.set(other, "phased", true);
        effect.advance(0.05f, engine, weapon);
        otherEffect.advance(0.05f, engine, otherWeapon);
        assertEquals(0f, StandIn.get(weapon, "remainingCooldownTo"));
        assertEquals(2f, StandIn.get(otherWeapon, "remainingCooldownTo"));
    }
}
