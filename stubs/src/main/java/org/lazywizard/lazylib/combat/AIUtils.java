// Replacement for LazyLib's AIUtils (another mod's library), written from this mod's calls.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;

public class AIUtils {
    public static boolean canUseSystemThisFrame(ShipAPI ship) {
        ShipSystemAPI system = ship.getSystem();
        return ship.isAlive() && system != null && !system.isActive() && !system.isCoolingDown()
                && system.getAmmo() > 0 && !ship.isPhased()
                && (ship.getFluxTracker() == null || !ship.getFluxTracker().isOverloadedOrVenting());
    }
}
