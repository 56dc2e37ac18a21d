/*
 * Hull mod that turns hull damage into soul projectiles. advanceInCombat fetches each ship's
 * SoulContainer from FOB_LocalData and advances it. The container counts hull points lost since
 * the last frame and releases one soul for each full STOCK_HP_THRESHOLD, refilling an empty phase
 * cloak. When the ship becomes a hulk, the container fires a single burst of souls sized by
 * maximum hitpoints.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.FOB_LocalData;
import data.scripts.utils.fobs.ui.StringLib;
import data.scripts.weapons.ai.FOB_SoulGuidingAI;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_CthulasusSouls extends BaseHullMod {
    private static final StringLib.I18nSection i18n = new StringLib.I18nSection("FOB_hullMod", "cs", true);
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Indexes 0, 1, 2 and 6 all show the soul name. The numeric indexes come from
        // FOB_SoulGuidingAI, the threshold or fixed text.
        if (index == 0 || index == 1 || index == 2 || index == 6) {
            return i18n.get("soul_name");
        } else if (index == 3) {
            return (int) FOB_SoulGuidingAI.getHullRepairRate() + "";
        } else if (index == 4) {
            return ((int) (FOB_SoulGuidingAI.getArmorRepairFactor() * 100f)) + "%";
        } else if (index == 5) {
            return (int) STOCK_HP_THRESHOLD + "";
        } else if (index == 7) {
            return "0";
        } else if (index == 8) {
            return "1";
        } else if (index == 9) {
            return "1";
        }
        return null;
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        // With a ship, index 9 shows that ship's maximum burst size instead of the fixed "1".
        if (index == 9 && ship != null) {
            return getMaxSplitTimes(ship) + "";
        }
        return super.getDescriptionParam(index, hullSize, ship);
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
        // The container is also advanced for hulks, so the death burst can still fire after the
        // ship stops being alive.
        if (ship.isAlive() || ship.isHulk()) {
            SoulContainer container = FOB_LocalData.getData(SoulContainer.CREATOR, ship);
            container.advance(ship, amount);
        }
    }

    /**
     * The value is (max hitpoints / 500)^0.8, rounded. For example, 8000 hitpoints gives 16^0.8 ≈
     * 9.19, which rounds to 9. At 500 hitpoints it gives 1, and at 200 it gives 0.48, which rounds
     * to 0.
     */
    private static int getMaxSplitTimes(ShipAPI ship) {
        return (int) Math.round(Math.pow((ship.getMaxHitpoints() / 500.0f), 0.8f));
    }

    private static final float STOCK_HP_THRESHOLD = 1000.0f;

    public static class SoulContainer {
        public static final FOB_LocalData.CustomDataCreator<SoulContainer> CREATOR = new FOB_LocalData.CustomDataCreator<SoulContainer>() {
            @Override
            public SoulContainer create(ShipAPI ship) {
                return new SoulContainer(ship);
            }

            @Override
            public String getKey() {
                return "FOB_soulContainer";
            }
        };

        /**
         * Hull points at the end of the previous advance. It is compared against the current value
         * each frame to measure new damage.
         */
        private float lastHitPoints;
        private float stockHp;
        /**
         * Latches once the burst has fired, so a hulk releases its death burst only once.
         */
        private boolean isDead = false;

        private SoulContainer(ShipAPI ship) {
            this.stockHp = 0.0f;
            this.lastHitPoints = ship.getHitpoints();
        }

        private void advance(ShipAPI ship, float amount) {
            if (this.isDead) {
                return;
            }
            if (!ship.isAlive() && ship.isHulk()) {
                this.isDead = true;
                int times = getMaxSplitTimes(ship);
                // The burst is randomised between half the maximum (integer division) and the
                // maximum. For example, a maximum of 9 gives a range of 4 to 9.
                times = MathUtils.getRandomNumberInRange(times / 2, times);
                for (int i = 0; i < times; i++) {
                    shotSoul(ship);
                }
                return;
            }

            // Every STOCK_HP_THRESHOLD of hull damage taken releases one soul.
            float diff = Math.max(0.0f, this.lastHitPoints - ship.getHitpoints());
            // diff is clamped at zero, so hull repair never drains the stored damage.
            this.stockHp += diff;
            // The comparison is strict, so exactly 1000 stored releases nothing yet. For example,
            // 900 stored plus 2300 new gives 3200, which releases 3 souls and leaves 200.
            if (this.stockHp > STOCK_HP_THRESHOLD) {
                int times = (int) (this.stockHp / STOCK_HP_THRESHOLD);
                this.stockHp %= STOCK_HP_THRESHOLD;
                for (int i = 0; i < times; i++) {
                    Vector2f releasePoint = shotSoul(ship);
                    Global.getSoundPlayer().playSound("FOB_soul_release", 1.f, 0.6f, releasePoint, ship.getVelocity());
                }
                // After souls are released, a phase cloak with no charges gets one charge back.
                // Existing charges are never raised.
                ShipSystemAPI cloak = ship.getPhaseCloak();
                if (cloak != null && cloak.getAmmo() == 0) {
                    cloak.setAmmo(1);
                }
            }

            // Updated last, so the next frame measures only damage taken after this one.
            this.lastHitPoints = ship.getHitpoints();
        }

        // Spawns a soul projectile at a random point inside the hull, or at its center if none is found.
        private Vector2f shotSoul(ShipAPI ship) {
            // Tries up to 20 random points in the collision circle until one lies inside the hull
            // bounds. A break keeps check at 1 or more, so check reaches 0 only when every try
            // fails and the ship's center is used.
            int check = 20;
            Vector2f point = ship.getLocation();
            while (check > 0) {
                point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius());
                if (CollisionUtils.isPointWithinBounds(point, ship)) break;
                check -= 1;
            }
            if (check == 0) point = ship.getLocation();

            // The projectile faces from the ship's center out through the spawn point.
            float angle = VectorUtils.getAngle(ship.getLocation(), point);
            CombatEngineAPI engine = Global.getCombatEngine();
            engine.spawnProjectile(ship, null, "FOB_soul",
                    point, angle, ship.getVelocity());

            // A short wave distortion and cyan particles mark the release point, which is returned
            // so the caller can play the sound there.
            WaveDistortion distortion = new WaveDistortion(point, Misc.ZERO);
            distortion.setSize(60f);
            distortion.setIntensity(20f);
            distortion.fadeOutSize(0.25f);
            distortion.fadeOutIntensity(0.25f);
            DistortionShader.addDistortion(distortion);

            engine.addSmoothParticle(point, Misc.ZERO, 120f, 1.0f, 0.25f, Color.cyan);
            engine.addSwirlyNebulaParticle(point, Misc.ZERO, 120f, 1.5f,
                     0.5f, 0f, 0.3f, Color.cyan, true);

            return point;
        }
    }
}
