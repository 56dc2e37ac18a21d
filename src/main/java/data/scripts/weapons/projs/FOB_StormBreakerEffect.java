/*
 * Gives each shot from this weapon homing and, on some shots, a lightning arc. The projectile is
 * handed to a FOB_StormBreakerGuidedPlugin added to the engine, aimed at the firing ship's current
 * ship target.
 */
package data.scripts.weapons.projs;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ChainedLightningPlugin;
import data.scripts.weapons.FOB_StormBreakerGuidedPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;

public class FOB_StormBreakerEffect implements OnFireEffectPlugin {
    
    @Override
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        ShipAPI source = weapon.getShip(); 
        ShipAPI target = null;
        // Target stays null when the weapon has no ship or the ship has nothing targeted; the
        // plugin is added either way.
        if(source != null)
        	target = source.getShipTarget();
        engine.addPlugin(new FOB_StormBreakerGuidedPlugin(projectile, target));
        
        // About one shot in four gets a 2 to 4 segment arc from the first fire point.
        if (Math.random() < 0.25){
            float thickness = 5f;
            float angle = weapon.getCurrAngle() + MathUtils.getRandomNumberInRange(-45f, 45f);
            int times = MathUtils.getRandomNumberInRange(2, 4);
            ChainedLightningPlugin.AddChainedLightning(weapon.getShip(), weapon.getFirePoint(0), angle, 30f, 60f, 15f, 60f, times, new IntervalUtil(0.05f, 0.1f), thickness, new Color(100,182,200,155), Color.white);
        }
    }
}
