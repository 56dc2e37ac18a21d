// Stand-in for the game's DModManager, written from this mod's calls: D-mods are the variant's hull mods whose spec
// has the tag "dmod".
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;

public class DModManager {
    public static HullModSpecAPI getMod(String id) {
        return Global.getSettings().getHullModSpec(id);
    }

    public static int getNumDMods(ShipVariantAPI variant) {
        int count = 0;
        for (String id : variant.getHullMods()) {
            if (getMod(id).hasTag("dmod")) {
                count++;
            }
        }
        return count;
    }

    public static void removeDMod(ShipVariantAPI variant, String id) {
        variant.removeMod(id);
    }
}
