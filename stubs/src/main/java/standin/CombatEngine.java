// Stand-in for the game's combat engine (CombatEngineAPI), written from this mod's calls. A battle starts with the
// combat plugins the mod registers in data/config/settings.json "plugins". It holds the ships and projectiles that a
// test puts in and the mod spawns, runs the combat plugins each advance(), and keeps what was asked of it (arcs,
// damage, status lines, effects) in lists that can be read back. It draws nothing.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EmpArcEntityAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class CombatEngine implements CombatEngineAPI {
    public final List<ShipAPI> ships = new ArrayList<>();
    public final List<DamagingProjectileAPI> projectiles = new ArrayList<>();
    public final List<BeamAPI> beams = new ArrayList<>();
    public final List<EveryFrameCombatPlugin> plugins = new ArrayList<>();
    public final List<CombatLayeredRenderingPlugin> layeredPlugins = new ArrayList<>();
    public final List<EmpArcEntityAPI> arcs = new ArrayList<>();
    /** Damage dealt: {target, point, amount, type}. */
    public final List<Object[]> damage = new ArrayList<>();
    /** Status lines shown for the player ship, by key: {icon, title, text, isDebuff}. */
    public final Map<Object, Object[]> playerStatus = new LinkedHashMap<>();
    /** Particles, explosions and floating texts asked for, by kind. */
    public final List<String> effects = new ArrayList<>();
    private final Map<String, Object> customData = new HashMap<>();
    private final MutableStat timeMult = new MutableStat(1f);
    public ShipAPI playerShip;
    public boolean paused;
    private float elapsed, lastFrame;

    /** A battle starts, as the game's: this engine is the game's, each registered plugin made by its class name. */
    public static CombatEngine startBattle() {
        CombatEngine engine = new CombatEngine();
        Global.setCombatEngine(engine);
        try {
            JSONObject plugins = Global.getSettings().loadJSON("data/config/settings.json").getJSONObject("plugins");
            for (String id : plugins.keySet()) {
                engine.addPlugin((EveryFrameCombatPlugin) Class.forName(plugins.getString(id))
                        .getConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return engine;
    }

    /** One frame of combat: the plugins, then the layered plugins, which are dropped once expired. */
    public void advance(float amount) {
        lastFrame = amount;
        elapsed += amount;
        for (EveryFrameCombatPlugin plugin : new ArrayList<>(plugins)) {
            // Each plugin gets an empty input-event list, where the game passes that frame's input
            // events; nothing here moves ships or projectiles between calls.
            plugin.advance(amount, new ArrayList<>());
        }
        for (CombatLayeredRenderingPlugin plugin : new ArrayList<>(layeredPlugins)) {
            plugin.advance(amount);
            if (plugin.isExpired()) {
                layeredPlugins.remove(plugin);
            }
        }
    }

    public void addPlugin(EveryFrameCombatPlugin plugin) {
        plugins.add(plugin);
        plugin.init(this);
    }

    public void removePlugin(EveryFrameCombatPlugin plugin) {
        plugins.remove(plugin);
    }

    public List<BeamAPI> getBeams() {
        return beams;
    }

    public void addLayeredRenderingPlugin(CombatLayeredRenderingPlugin plugin) {
        layeredPlugins.add(plugin);
        plugin.init(StandIn.of(CombatEntityAPI.class, "location", new Vector2f()));
    }

    public List<ShipAPI> getShips() {
        return ships;
    }

    public List<DamagingProjectileAPI> getProjectiles() {
        return projectiles;
    }

    public ShipAPI getPlayerShip() {
        return playerShip;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public MutableStat getTimeMult() {
        return timeMult;
    }

    public boolean isPaused() {
        return paused;
    }

    public float getElapsedInLastFrame() {
        return lastFrame;
    }

    public float getTotalElapsedTime(boolean includePaused) {
        // includePaused is ignored and the sum of all advance amounts comes back, whereas the game
        // leaves paused time out unless asked.
        return elapsed;
    }

    public boolean isEntityInPlay(CombatEntityAPI entity) {
        return ships.contains(entity) || projectiles.contains(entity);
    }

    public void removeEntity(CombatEntityAPI entity) {
        ships.remove(entity);
        projectiles.remove(entity);
    }

    /** A projectile of that weapon id; its spec id is the weapon id. */
    public CombatEntityAPI spawnProjectile(ShipAPI source, WeaponAPI weapon, String weaponId, Vector2f point,
                                           float angle, Vector2f shipVelocity) {
        MissileAPI projectile = StandIn.of(MissileAPI.class, "source", source, "weapon", weapon,
                "projectileSpecId", weaponId, "location", new Vector2f(point), "facing", angle,
                "velocity", shipVelocity == null ? new Vector2f() : new Vector2f(shipVelocity),
                "owner", source == null ? 0 : source.getOwner());
        projectiles.add(projectile);
        return projectile;
    }

    public void applyDamage(CombatEntityAPI target, Vector2f point, float amount, DamageType type, float emp,
                            boolean bypassShields, boolean dealsSoftFlux, Object source) {
        damage.add(new Object[]{target, point, amount, type});
        // Shields, armor, damage type, EMP and the flags are ignored, so the amount comes straight
        // off hitpoints, and a ship at zero stays listed, unlike the game, which destroys it.
        if (target instanceof ShipAPI) {
            ((ShipAPI) target).setHitpoints(Math.max(0f, target.getHitpoints() - amount));
        }
    }

    private EmpArcEntityAPI arc(CombatEntityAPI from, CombatEntityAPI to, float damageAmount, boolean piercing) {
        EmpArcEntityAPI arc = StandIn.of(EmpArcEntityAPI.class, "source", from, "target", to,
                "damageAmount", damageAmount, "piercesShields", piercing);
        arcs.add(arc);
        return arc;
    }

    public EmpArcEntityAPI spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor,
                                       CombatEntityAPI target, DamageType type, float damageAmount, float empDamage,
                                       float maxRange, String impactSound, float thickness, Color fringe, Color core) {
        // Only records the arc; the target takes no damage or EMP, whereas the game's arc damages
        // what it hits.
        return arc(pointAnchor, target, damageAmount, false);
    }

    public EmpArcEntityAPI spawnEmpArcPierceShields(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor,
                                                    CombatEntityAPI target, DamageType type, float damageAmount,
                                                    float empDamage, float maxRange, String impactSound,
                                                    float thickness, Color fringe, Color core) {
        return arc(pointAnchor, target, damageAmount, true);
    }

    public EmpArcEntityAPI spawnEmpArcVisual(Vector2f from, CombatEntityAPI fromAnchor, Vector2f to,
                                             CombatEntityAPI toAnchor, float thickness, Color fringe, Color core) {
        EmpArcEntityAPI arc = arc(fromAnchor, toAnchor, 0f, false);
        StandIn.set(arc, "location", new Vector2f(from));
        return StandIn.set(arc, "targetLocation", new Vector2f(to));
    }

    /**
     * Empty here, so the damage keeps its values, whereas the game applies the source ship's
     * damage modifiers to it.
     */
    public void applyDamageModifiersToSpawnedProjectileWithNullWeapon(ShipAPI source, WeaponAPI.WeaponType type,
                                                                      boolean beam, DamageAPI damage) {
    }

    public void maintainStatusForPlayerShip(Object key, String icon, String title, String text, boolean isDebuff) {
        // Entries stay until their key is written again, whereas the game drops a status line that
        // is not maintained every frame.
        playerStatus.put(key, new Object[]{icon, title, text, isDebuff});
    }

    public void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        effects.add("hitParticle");
    }

    public void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        effects.add("smoothParticle");
    }

    public void addSwirlyNebulaParticle(Vector2f loc, Vector2f vel, float size, float endSizeMult, float rampUp,
                                        float fullBrightnessFraction, float duration, Color color, boolean expandAsSqrt) {
        effects.add("nebulaParticle");
    }

    public void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float duration) {
        effects.add("explosion");
    }

    public void addFloatingDamageText(Vector2f loc, float damage, Color color, CombatEntityAPI attachedTo,
                                      CombatEntityAPI damageSource) {
        effects.add("floatingText");
    }
}
