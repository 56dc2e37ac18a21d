package data.scripts.weapons;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class FOB_StormBreakerGuidedPlugin extends BaseEveryFrameCombatPlugin {
    public FOB_StormBreakerGuidedPlugin(DamagingProjectileAPI projectile, ShipAPI target) {
    }
}
