// Stand-in for the game's CombatEntityAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
    boolean didDamage();
    float getAngularVelocity();
    float getCollisionRadius();
    Map<String,Object> getCustomData();
    float getFacing();
    float getHitpoints();
    Vector2f getLocation();
    float getMaxHitpoints();
    int getOwner();
    Vector2f getVelocity();
    boolean isExpired();
    void setAngularVelocity(float angularVelocity);
    void setCustomData(String key, Object data);
    void setFacing(float facing);
}
