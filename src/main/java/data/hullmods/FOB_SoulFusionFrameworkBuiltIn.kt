/*
 * Keeps FOB_SoulFusionFramework's effects, moves its own hull mod from the regular list to the
 * permanent list, and uses the parent's ritual title colour for its name.
 */
package data.hullmods

import com.fs.starfarer.api.combat.ShipAPI
import java.awt.Color

class FOB_SoulFusionFrameworkBuiltIn : FOB_SoulFusionFramework(){
    companion object{
        const val MOD_ID = "FOB_soulfusionframework_builtin"
    }

    override fun applyEffectsAfterShipCreation(ship: ShipAPI, id: String?) {
        super.applyEffectsAfterShipCreation(ship, id)
        val variant = ship.variant
        if(variant.nonBuiltInHullmods.contains(spec.id)){
            variant.removeMod(spec.id)
        }
        if(!variant.permaMods.contains(spec.id)){
            // The false argument adds it as a permanent mod rather than an S-mod.
            variant.addPermaMod(spec.id,false)
        }
    }

    override fun getNameColor(): Color = FOB_SoulFusionFramework.RITUAL_TITLE_COLOR
}
