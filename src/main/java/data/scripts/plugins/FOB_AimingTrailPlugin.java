package data.scripts.plugins;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public class FOB_AimingTrailPlugin extends BaseEveryFrameCombatPlugin {
    public static void AddAimingTrail(AimingTrail trail) {
    }

    public static class AimingTrail {
        public AimingTrail(ShipAPI source, Vector2f start, Vector2f end, float speed, float angularVelocity, float a5,
                           SpriteAPI sprite, float a7, float a8, float a9, float a10, float a11, Color c1, Color c2) {
        }

        public AimingTrail setCheckBounds() {
            return this;
        }

        public void setCheckTime() {
        }
    }
}
