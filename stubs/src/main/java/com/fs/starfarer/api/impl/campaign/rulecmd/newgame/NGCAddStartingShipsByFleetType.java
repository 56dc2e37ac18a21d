// Stand-in for the game's NGCAddStartingShipsByFleetType, written from this mod's calls: the new-game fleet is the
// game's, so this records the variants asked for and the memories given the starting D-mod script.
package com.fs.starfarer.api.impl.campaign.rulecmd.newgame;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import java.util.ArrayList;
import java.util.List;

public class NGCAddStartingShipsByFleetType {
    public static final List<String> VARIANT_IDS = new ArrayList<>();
    public static final List<MemoryAPI> DMOD_SCRIPT_MEMORIES = new ArrayList<>();

    public static void addStartingDModScript(MemoryAPI memory) {
        DMOD_SCRIPT_MEMORIES.add(memory);
    }

    public static void generateFleetFromVariantIds(InteractionDialogAPI dialog, CharacterCreationData data, String fleetType, List<String> variantIds) {
        VARIANT_IDS.addAll(variantIds);
    }
}
