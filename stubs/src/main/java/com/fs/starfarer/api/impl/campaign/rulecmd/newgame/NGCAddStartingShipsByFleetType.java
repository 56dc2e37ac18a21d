// Stand-in for the game's NGCAddStartingShipsByFleetType, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.rulecmd.newgame;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import java.util.List;

public class NGCAddStartingShipsByFleetType {
    public static void addStartingDModScript(MemoryAPI a0) {}
    public static void generateFleetFromVariantIds(InteractionDialogAPI a0, CharacterCreationData a1, String a2, List<String> a3) {}
}
