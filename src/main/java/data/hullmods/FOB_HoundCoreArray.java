/*
 * Raises a ship's top speed and weapon damage while it chases an enemy ship, and makes it take
 * more hull and armor damage in exchange. Each combat frame, advanceInCombat finds the ship's
 * weapon-based range from a RangeData entry, which is built on first sight and cached per ship in
 * the shared map from FOB_LocalData. It then picks a target through findTarget and checks that
 * both ships head away from this ship's side. All effects scale with how directly this ship's
 * velocity points at the target, and they are removed in any frame where the chase test fails.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.plugins.FOB_LocalData;
import data.scripts.utils.fobs.FOB_Misc;

import java.util.HashMap;
import java.util.Map;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_HoundCoreArray extends BaseHullMod {

    private static final String ID = "FOB_HoundCoreArray";
    /**
     * Keyed by hull size; a size with no entry (such as fighters) fails the containsKey check
     * below and gets no bonus or penalty at all.
     */
    private static final Map<ShipAPI.HullSize, Float> EXTRA_DAMAGE_MAP = new HashMap<>();
    private static final Map<ShipAPI.HullSize, Float> EXTRA_SPEED_MAP = new HashMap<>();
    private static final float MORE_DAMAGE_PERCENT = 20f;

    static {
        EXTRA_DAMAGE_MAP.put(ShipAPI.HullSize.FRIGATE, 32.5f);
        EXTRA_DAMAGE_MAP.put(ShipAPI.HullSize.DESTROYER, 30f);
        EXTRA_DAMAGE_MAP.put(ShipAPI.HullSize.CRUISER, 27.5f);
        EXTRA_DAMAGE_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 25f);
        EXTRA_SPEED_MAP.put(ShipAPI.HullSize.FRIGATE, 30f);
        EXTRA_SPEED_MAP.put(ShipAPI.HullSize.DESTROYER, 27.5f);
        EXTRA_SPEED_MAP.put(ShipAPI.HullSize.CRUISER, 25f);
        EXTRA_SPEED_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 22.5f);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();

        // While paused the method returns before touching stats, so whatever modifiers were set in
        // the last unpaused frame stay in place.
        if (engine.isPaused()) {
            return;
        }

        FOB_LocalData.LocalData localData = FOB_LocalData.getCurrentLocalData();
        Map<ShipAPI, RangeData> datas = localData.shipToRangeDatas;

        RangeData data;
        // RangeData is computed only the first time this ship is seen in this local data, so
        // avgRange does not follow later weapon changes.
        if (!datas.containsKey(ship)) {
            data = new RangeData(ship);
            datas.put(ship, data);
        } else {
            data = datas.get(ship);
        }

        float checkRange = data.avgRange;
        String title = "H.C.A (Range" + (int) checkRange + ")";

        boolean isPlayerShip = engine.getPlayerShip() == ship;
        boolean isTakenEffect = false;
        ShipAPI target = findTarget(engine, ship, checkRange);

        if (target != null) {
            // escapeAngle is the bearing from this ship to the target; runAngle and chaseAngle are
            // the target's and this ship's movement headings measured against that bearing, each
            // in the range -180 to 180.
            float targetSpeedAngle = VectorUtils.getFacing(target.getVelocity());
            float escapeAngle = VectorUtils.getAngle(ship.getLocation(), target.getLocation());
            float runAngle = MathUtils.getShortestRotation(escapeAngle, targetSpeedAngle);
            float chaseAngle = MathUtils.getShortestRotation(escapeAngle, VectorUtils.getFacing(ship.getVelocity()));
            // Checked before the absolute values are taken, so it compares signed offsets: 60 and
            // -60 differ by 120 and fail, even though both are under 90 in size.
            boolean isBeyondVertical = Math.abs(MathUtils.getShortestRotation(chaseAngle, runAngle)) > 90f;

            runAngle = Math.abs(runAngle);
            chaseAngle = Math.abs(chaseAngle);

            // Active only while both ships move away from this ship's side, i.e. this ship is chasing the target
            if (runAngle < 90f && chaseAngle < 90f && !isBeyondVertical) {
                // Falls linearly from 1 when heading straight at the target to 0 at 90 degrees
                // off. For example, chaseAngle 45 gives 0.5, so a frigate gets +15% speed, +16.25%
                // weapon damage and +10% hull and armor damage taken.
                float chaseEffectLevel = 1f - chaseAngle / 90;

                MutableShipStatsAPI stats = ship.getMutableStats();
                ShipAPI.HullSize hullSize = ship.getHullSize();

                if (hullSize != null && stats != null) {
                    if (EXTRA_SPEED_MAP.containsKey(hullSize)) {
                        stats.getMaxSpeed().modifyPercent(ID, EXTRA_SPEED_MAP.get(hullSize) * chaseEffectLevel);

                        // This raises the ship's weapon damage. Under the same ID, the value
                        // replaces last frame's value rather than adding to it.
                        float damageBonus = EXTRA_DAMAGE_MAP.get(hullSize) * chaseEffectLevel;
                        stats.getBallisticWeaponDamageMult().modifyPercent(ID, damageBonus);
                        stats.getEnergyWeaponDamageMult().modifyPercent(ID, damageBonus);
                        stats.getMissileWeaponDamageMult().modifyPercent(ID, damageBonus);

                        float damageTakenPercent = MORE_DAMAGE_PERCENT * chaseEffectLevel;
                        stats.getHullDamageTakenMult().modifyPercent(ID, damageTakenPercent);
                        stats.getArmorDamageTakenMult().modifyPercent(ID, damageTakenPercent);

                        isTakenEffect = true;
                    }
                }

                // The active status is set for the player's ship even when the hull size has no
                // entry and no stats were changed; the idle status below is then skipped.
                String spriteName = Global.getSettings().getSpriteName("hullsys", "hca_active");

                if (isPlayerShip) {
                    engine.maintainStatusForPlayerShip(ID, spriteName, title, "Effect:" + (int) (100f * chaseEffectLevel) + "%", false);
                }
            }
        }

        // Reached when there is no target, the chase test fails, or the hull size is unknown;
        // clearing by ID removes every modifier this mod set.
        if (!isTakenEffect) {
            MutableShipStatsAPI stats = ship.getMutableStats();
            if (stats != null) {
                stats.getMaxSpeed().unmodify(ID);
                stats.getBallisticWeaponDamageMult().unmodify(ID);
                stats.getEnergyWeaponDamageMult().unmodify(ID);
                stats.getMissileWeaponDamageMult().unmodify(ID);
                stats.getHullDamageTakenMult().unmodify(ID);
                stats.getArmorDamageTakenMult().unmodify(ID);
            }
        }

        if (isPlayerShip) {
            if (!isTakenEffect) {
                String spriteName = Global.getSettings().getSpriteName("hullsys", "hca_idle");
                engine.maintainStatusForPlayerShip(ID, spriteName, title, "Idle.", false);
            }
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Each hull size map becomes one description string through FOB_Misc.
        if (index == 0) return FOB_Misc.getHullSizePercentString(EXTRA_SPEED_MAP);
        if (index == 1) return FOB_Misc.getHullSizePercentString(EXTRA_DAMAGE_MAP);
        // Written as a literal that must be kept in step with MORE_DAMAGE_PERCENT.
        if (index == 2) return "20%";

        return null;
    }

    private static ShipAPI findTarget(CombatEngineAPI engine, ShipAPI ship, float range) {
        // The ship's own selected target wins when it is alive and within range, even if it is a
        // friendly ship.
        if (ship.getShipTarget() != null && ship.getShipTarget().isAlive() && MathUtils.isWithinRange(ship.getLocation(), ship.getShipTarget().getLocation(), range)) {
            return ship.getShipTarget();
        }

        Vector2f mouseLocation = ship.getMouseTarget();
        float closestDistance = Float.MAX_VALUE;
        ShipAPI finalTarget = null;

        // Otherwise, the choice is the living enemy within range that lies closest to the ship's
        // mouse target point.
        for (ShipAPI target : engine.getShips()) {
            if (target.isAlive()
                    && target != ship
                    && ship.getOwner() != target.getOwner()
                    && MathUtils.isWithinRange(ship.getLocation(), target.getLocation(), range))
            {
                float distance = MathUtils.getDistance(mouseLocation, target.getLocation());

                // Because the test is <=, a tie goes to the ship that comes later in the engine's
                // list.
                if (distance <= closestDistance) {
                    closestDistance = distance;
                    finalTarget = target;
                }
            }
        }

        return finalTarget;
    }

    /**
     * Holds the chase range for one ship, derived from its weapons when constructed.
     */
    public static class RangeData {

        public float avgRange;
        public ShipAPI ship;

        public RangeData(ShipAPI ship) {
            this.ship = ship;

            avgRange = 0f;

            float weaponCount = 0;
            float totalRange = 0;

            for (WeaponAPI weapon : ship.getAllWeapons()) {
                // Decorative and point-defense weapons are left out of both the sum and the count.
                if (weapon.isDecorative() || weapon.hasAIHint(WeaponAPI.AIHints.PD) || weapon.hasAIHint(WeaponAPI.AIHints.PD_ONLY)) {
                    continue;
                }

                if (weapon.getType() == WeaponAPI.WeaponType.MISSILE) {
                    float range = weapon.getRange();
                    // A missile counts with the smaller of its range and 1.5 times its projectile
                    // speed, so a 1500-range missile at speed 500 counts as 750.
                    float projectSpeed = weapon.getProjectileSpeed() * 1.5f;

                    totalRange += Math.min(projectSpeed, range);
                    weaponCount++;
                } else {
                    weaponCount++;
                    totalRange += weapon.getRange();
                }
            }

            // This is the mean weapon range plus 20%. For example, a 600-range gun plus a
            // 1500-range missile with speed 500 gives (600 + 750) / 2 * 1.2 = 810. With no weapon
            // counted it stays 0.
            if (weaponCount > 0) avgRange = (totalRange / weaponCount) * 1.2f;
        }
    }
}
