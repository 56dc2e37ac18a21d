package fob.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import data.scripts.FOBModPlugin;
import java.util.Collections;
import org.lwjgl.util.vector.Vector2f;
import standin.CombatEngine;
import standin.Settings;
import standin.Ships;
import standin.StandIn;

/** A stand-in battle for the weapon tests: started as the game starts one in a freshly loaded game, ships in it. */
final class Battle {
    static CombatEngine start() {
        Global.setSettings(new Settings());
        // onApplicationLoad declares checked exceptions. Wrapping them lets test classes call this
        // from field initialisers.
        try {
            new FOBModPlugin().onApplicationLoad();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return CombatEngine.startBattle();
    }

    static ShipAPI ship(CombatEngine engine, String hullId, float x, float y) {
        // Every ship is a cruiser with the same figures. Tests that need other values set them
        // afterwards.
        ShipAPI ship = Ships.create(hullId, ShipAPI.HullSize.CRUISER, 2000f, 600f);
        ship.getLocation().set(x, y);
        engine.ships.add(ship);
        return ship;
    }

    /** A weapon in that slot of the ship, at the ship's location, with a spec of that id. */
    static WeaponAPI weapon(ShipAPI ship, String id, String slotId, Object... keyValues) {
        WeaponAPI weapon = StandIn.of(WeaponAPI.class, "ship", ship, "id", id,
                "location", new Vector2f(ship.getLocation()),
                "slot", StandIn.of(WeaponSlotAPI.class, "id", slotId),
                "spec", StandIn.of(WeaponSpecAPI.class, "weaponId", id));
        // Pairs of name, then value. They are set after the defaults, so they override them. An
        // odd count throws on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            StandIn.set(weapon, (String) keyValues[i], keyValues[i + 1]);
        }
        ship.getAllWeapons().add(weapon);
        return weapon;
    }

    static int effects(CombatEngine engine, String kind) {
        // Counts the effect entries recorded under exactly that kind.
        return Collections.frequency(engine.effects, kind);
    }

    static long sounds(String id) {
        // Counts every playSound call with that id made so far. Tests compare it against a count
        // taken earlier.
        return StandIn.calls(Global.getSoundPlayer(), "playSound").stream().filter(a -> id.equals(a[0])).count();
    }
}
