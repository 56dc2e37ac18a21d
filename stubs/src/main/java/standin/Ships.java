// Builds a ship stand-in (ShipAPI) the way a battle would hand one to the mod: alive, at full hull, with its hull
// spec, real mutable stats, variant and armor grid; a test or the start changes what it needs with StandIn.set.
package standin;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import org.lwjgl.util.vector.Vector2f;

public class Ships {
    private static int count;

    public static ShipAPI create(String hullId, ShipAPI.HullSize size, float hitpoints, float armorRating) {
        ShipAPI ship = StandIn.of(ShipAPI.class);
        ShipVariantAPI variant = new Variant();
        ShipHullSpecAPI spec = StandIn.of(ShipHullSpecAPI.class, "hullId", hullId, "baseHullId", hullId,
                "hullSize", size, "hitpoints", hitpoints);
        MutableShipStatsAPI stats = StandIn.of(MutableShipStatsAPI.class, "entity", ship, "variant", variant);
        StandIn.set(ship, "id", hullId + "_" + (++count));
        StandIn.set(ship, "hullSpec", spec);
        StandIn.set(ship, "hullSize", size);
        StandIn.set(ship, "variant", variant);
        StandIn.set(ship, "mutableStats", stats);
        // getHullLevel() is left unset and answers 0, where the game answers 1 for a ship at full
        // hull.
        StandIn.set(ship, "hitpoints", hitpoints);
        StandIn.set(ship, "maxHitpoints", hitpoints);
        StandIn.set(ship, "alive", true);
        StandIn.set(ship, "location", new Vector2f());
        StandIn.set(ship, "velocity", new Vector2f());
        StandIn.set(ship, "collisionRadius", 50f + 25f * size.ordinal());
        StandIn.set(ship, "captain", StandIn.of(PersonAPI.class, "default", true));
        StandIn.set(ship, "armorGrid", new ArmorGrid(ship, 4 + 2 * size.ordinal(), 4 + 2 * size.ordinal(),
                armorRating, 15f));
        return ship;
    }
}
