// Stand-in for the game's CombatEngineAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEngineAPI {
    void addFloatingDamageText(Vector2f a0, float a1, Color a2, CombatEntityAPI a3, CombatEntityAPI a4);
    void addHitParticle(Vector2f a0, Vector2f a1, float a2, float a3, float a4, Color a5);
    void addLayeredRenderingPlugin(CombatLayeredRenderingPlugin a0);
    void addPlugin(EveryFrameCombatPlugin a0);
    void removePlugin(EveryFrameCombatPlugin plugin);
    List<BeamAPI> getBeams();
    void addSmoothParticle(Vector2f a0, Vector2f a1, float a2, float a3, float a4, Color a5);
    void addSwirlyNebulaParticle(Vector2f a0, Vector2f a1, float a2, float a3, float a4, float a5, float a6, Color a7, boolean a8);
    void applyDamage(CombatEntityAPI a0, Vector2f a1, float a2, DamageType a3, float a4, boolean a5, boolean a6, Object a7);
    void applyDamageModifiersToSpawnedProjectileWithNullWeapon(ShipAPI a0, WeaponAPI.WeaponType a1, boolean a2, DamageAPI a3);
    Map<String,Object> getCustomData();
    float getElapsedInLastFrame();
    ShipAPI getPlayerShip();
    List<DamagingProjectileAPI> getProjectiles();
    List<ShipAPI> getShips();
    MutableStat getTimeMult();
    float getTotalElapsedTime(boolean a0);
    boolean isEntityInPlay(CombatEntityAPI a0);
    boolean isPaused();
    void maintainStatusForPlayerShip(Object a0, String a1, String a2, String a3, boolean a4);
    void removeEntity(CombatEntityAPI a0);
    EmpArcEntityAPI spawnEmpArc(ShipAPI a0, Vector2f a1, CombatEntityAPI a2, CombatEntityAPI a3, DamageType a4, float a5, float a6, float a7, String a8, float a9, Color a10, Color a11);
    EmpArcEntityAPI spawnEmpArcPierceShields(ShipAPI a0, Vector2f a1, CombatEntityAPI a2, CombatEntityAPI a3, DamageType a4, float a5, float a6, float a7, String a8, float a9, Color a10, Color a11);
    EmpArcEntityAPI spawnEmpArcVisual(Vector2f a0, CombatEntityAPI a1, Vector2f a2, CombatEntityAPI a3, float a4, Color a5, Color a6);
    void spawnExplosion(Vector2f a0, Vector2f a1, Color a2, float a3, float a4);
    CombatEntityAPI spawnProjectile(ShipAPI a0, WeaponAPI a1, String a2, Vector2f a3, float a4, Vector2f a5);
}
