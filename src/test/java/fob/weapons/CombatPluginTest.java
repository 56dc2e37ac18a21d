/*
 * Tests behaviour that happens only while the engine advances, without calling any weapon effect
 * directly. It covers the touch of niggurath shot splitting into shards, the limit on how long a
 * chain of splits continues, the sine repeater's sweeping barrel offsets, and an eye overlay that
 * opens according to each side's fleet points. Each test starts a fresh battle with a dhole at the
 * origin. It then reads the engine's projectile and plugin lists and the recorded sounds.
 */
package fob.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.StandIn;

class CombatPluginTest {
    private final CombatEngine engine = Battle.start();
    private final ShipAPI ship = Battle.ship(engine, "FOB_dhole", 0f, 0f);

    /**
     * Shards are the projectiles with the split spec id, in the order the engine holds them.
     */
    private List<DamagingProjectileAPI> shards() {
        return engine.projectiles.stream().filter(p -> p.getProjectileSpecId().equals("FOB_touchofniggurath_split"))
                .collect(Collectors.toList());
    }

    /**
     * Spawns the main shot facing 30 degrees from a weapon with range 800. Its base damage is set
     * to 500 so that shard damage can be checked against it.
     */
    private DamagingProjectileAPI mainShot() {
        WeaponAPI weapon = Battle.weapon(ship, "FOB_touchofniggurath", "WS0001", "range", 800f);
        DamagingProjectileAPI shot = (DamagingProjectileAPI) engine.spawnProjectile(ship, weapon,
                "FOB_touchofniggurath_main_shot", new Vector2f(), 30f, null);
        StandIn.set(shot, "baseDamageAmount", 500f);
        return shot;
    }

    @Test
    void touchOfNiggurathShotSplitsIntoTwoWeakerShardsAfterItsDelay() {
        DamagingProjectileAPI shot = mainShot();
        // At 0.3 seconds the shot is still whole, and by 0.45 it has been replaced, so the split
        // delay falls between the two.
        engine.advance(0.3f);
        assertTrue(engine.projectiles.contains(shot));
        engine.advance(0.15f);
        assertFalse(engine.projectiles.contains(shot));
        List<DamagingProjectileAPI> shards = shards();
        assertEquals(2, shards.size());
        // The shards leave at 30 + 45 = 75 and 30 - 45 = -15 degrees, with 300 damage, which is
        // 60% of the base 500.
        assertEquals(75f, shards.get(0).getFacing());
        assertEquals(-15f, shards.get(1).getFacing());
        assertEquals(300f, shards.get(0).getDamageAmount());
    }

    @Test
    void aChainStopsSplittingOnceItsSharedBudgetIsSpent() {
        mainShot();
        // Splits are counted by their sound, relative to what had played before the shot.
        long before = Battle.sounds("FOB_touchofniggurath_split");
        // Thirty seconds of frames. The following ten seconds must add no further splits, which
        // shows the chain has stopped.
        for (int i = 0; i < 300; i++) {
            engine.advance(0.1f);
        }
        long splits = Battle.sounds("FOB_touchofniggurath_split") - before;
        // A budget of 12 to 15, less one for the main shot; a split makes one or two shards.
        assertTrue(splits >= 6 && splits <= 14, "splits " + splits);
        for (int i = 0; i < 100; i++) {
            engine.advance(0.1f);
        }
        assertEquals(splits, Battle.sounds("FOB_touchofniggurath_split") - before);
    }

    @Test
    void sineRepeaterBarrelsSweepBackAndForthWithinTenDegrees() {
        // The specs come from the settings loaded at start, and the test reads their barrel angle
        // offsets after each frame.
        WeaponSpecAPI small = Global.getSettings().getWeaponSpec("FOB_sinerepeater_s");
        WeaponSpecAPI medium = Global.getSettings().getWeaponSpec("FOB_sinerepeater_m");
        engine.advance(0.05f);
        // After one 0.05 frame the small repeater's single barrel sits at 6 degrees on turret,
        // hardpoint and hidden mounts alike. The medium's two barrels sit at plus and minus 1.5.
        assertEquals(6f, small.getTurretAngleOffsets().get(0), 0.001f);
        assertEquals(6f, small.getHardpointAngleOffsets().get(0), 0.001f);
        assertEquals(6f, small.getHiddenAngleOffsets().get(0), 0.001f);
        assertEquals(1.5f, medium.getTurretAngleOffsets().get(0), 0.001f);
        assertEquals(-1.5f, medium.getTurretAngleOffsets().get(1), 0.001f);
        engine.advance(0.05f);
        // The next frames give 10, the edge of the sweep, and then 4 on the way back.
        assertEquals(10f, small.getTurretAngleOffsets().get(0), 0.001f);
        engine.advance(0.05f);
        assertEquals(4f, small.getTurretAngleOffsets().get(0), 0.001f);
    }

    /**
     * Gives the dhole the FOB fleet points and a new hound at (0, 500) the other side's points. It
     * runs four seconds of frames, then asks the first layered plugin whether its eye is open.
     */
    private boolean eyeOpenAfter(int fobFleetPoints, int otherFleetPoints) throws Exception {
        StandIn.set(ship.getHullSpec(), "fleetPoints", fobFleetPoints);
        StandIn.set(Battle.ship(engine, "hound", 0f, 500f).getHullSpec(), "fleetPoints", otherFleetPoints);
        for (int i = 0; i < 40; i++) {
            engine.advance(0.1f);
        }
        CombatLayeredRenderingPlugin eye = engine.layeredPlugins.get(0);
        // The method is looked up on the plugin's runtime class. setAccessible lets it be invoked
        // even when that class is not public.
        Method isEyeEnabled = eye.getClass().getMethod("isEyeEnabled");
        isEyeEnabled.setAccessible(true);
        return (boolean) isEyeEnabled.invoke(eye);
    }

    @Test
    void eyeOpensWhenFobShipsOutweighTheRest() throws Exception {
        // 30 FOB fleet points against 10 should open the eye; the next test reverses the numbers
        // and expects it to stay shut.
        assertTrue(eyeOpenAfter(30, 10));
    }

    @Test
    void eyeStaysShutWhileFobShipsAreOutweighed() throws Exception {
        assertFalse(eyeOpenAfter(10, 30));
    }
}
