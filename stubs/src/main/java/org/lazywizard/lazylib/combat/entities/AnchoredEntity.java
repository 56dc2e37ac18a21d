// Replacement for LazyLib's AnchoredEntity (another mod's library): a point fixed to another entity, turning with it.
package org.lazywizard.lazylib.combat.entities;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import java.util.HashMap;
import java.util.Map;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AnchoredEntity implements CombatEntityAPI {
    private final CombatEntityAPI anchor;
    private final Vector2f offset;
    private final float facingAtAnchor;
    private final Map<String, Object> customData = new HashMap<>();

    public AnchoredEntity(CombatEntityAPI anchor, Vector2f worldLocation) {
        this.anchor = anchor;
        this.facingAtAnchor = anchor.getFacing();
        this.offset = new Vector2f(worldLocation.x - anchor.getLocation().x, worldLocation.y - anchor.getLocation().y);
    }

    public Vector2f getLocation() {
        Vector2f rotated = VectorUtils.rotate(new Vector2f(offset), anchor.getFacing() - facingAtAnchor);
        return new Vector2f(anchor.getLocation().x + rotated.x, anchor.getLocation().y + rotated.y);
    }

    public Vector2f getVelocity() {
        return anchor.getVelocity();
    }

    public float getFacing() {
        return anchor.getFacing();
    }

    public void setFacing(float facing) {
    }

    public float getAngularVelocity() {
        return anchor.getAngularVelocity();
    }

    public void setAngularVelocity(float angularVelocity) {
    }

    public float getCollisionRadius() {
        return 0f;
    }

    public float getHitpoints() {
        return anchor.getHitpoints();
    }

    public float getMaxHitpoints() {
        return anchor.getMaxHitpoints();
    }

    public int getOwner() {
        return anchor.getOwner();
    }

    public boolean isExpired() {
        return anchor.isExpired();
    }

    public boolean didDamage() {
        return false;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(String key, Object value) {
        customData.put(key, value);
    }
}
