// Stand-in for the game's DModManager, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;

public class DModManager {
    public static HullModSpecAPI getMod(String a0) { return null; }
    public static int getNumDMods(ShipVariantAPI a0) { return 0; }
    public static void removeDMod(ShipVariantAPI a0, String a1) {}
}
