// Stand-in for the game's CombatEngineAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEngineAPI {
    void addFloatingDamageText(Vector2f location, float damage, Color color, CombatEntityAPI attachedTo, CombatEntityAPI damageSource);
    void addHitParticle(Vector2f location, Vector2f velocity, float size, float brightness, float duration, Color color);
    void addLayeredRenderingPlugin(CombatLayeredRenderingPlugin plugin);
    void addPlugin(EveryFrameCombatPlugin plugin);
    void removePlugin(EveryFrameCombatPlugin plugin);
    List<BeamAPI> getBeams();
    void addSmoothParticle(Vector2f location, Vector2f velocity, float size, float brightness, float duration, Color color);
    void addSwirlyNebulaParticle(Vector2f location, Vector2f velocity, float size, float endSizeMult, float rampUp, float fullBrightnessFraction, float duration, Color color, boolean expandAsSqrt);
    void applyDamage(CombatEntityAPI target, Vector2f point, float amount, DamageType type, float emp, boolean bypassShields, boolean dealsSoftFlux, Object source);
    void applyDamageModifiersToSpawnedProjectileWithNullWeapon(ShipAPI source, WeaponAPI.WeaponType type, boolean beam, DamageAPI damage);
    Map<String,Object> getCustomData();
    float getElapsedInLastFrame();
    ShipAPI getPlayerShip();
    List<DamagingProjectileAPI> getProjectiles();
    List<ShipAPI> getShips();
    MutableStat getTimeMult();
    float getTotalElapsedTime(boolean includePaused);
    boolean isEntityInPlay(CombatEntityAPI entity);
    boolean isPaused();
    void maintainStatusForPlayerShip(Object key, String icon, String title, String text, boolean isDebuff);
    void removeEntity(CombatEntityAPI entity);
    EmpArcEntityAPI spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI target, DamageType type, float damageAmount, float empDamage, float maxRange, String impactSound, float thickness, Color fringe, Color core);
    EmpArcEntityAPI spawnEmpArcPierceShields(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI target, DamageType type, float damageAmount, float empDamage, float maxRange, String impactSound, float thickness, Color fringe, Color core);
    EmpArcEntityAPI spawnEmpArcVisual(Vector2f from, CombatEntityAPI fromAnchor, Vector2f to, CombatEntityAPI toAnchor, float thickness, Color fringe, Color core);
    void spawnExplosion(Vector2f location, Vector2f velocity, Color color, float size, float duration);
    CombatEntityAPI spawnProjectile(ShipAPI source, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity);
}
