/*
 * Implements a Nexerelin custom start. It sets the new-game faction to pirates and gives the
 * player's character the awareness effect. It then builds the starting fleet from three fixed
 * variants and hands control back to the rule chain at the next creation step.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.newgame.NGCAddStartingShipsByFleetType;

import data.hullmods.FOB_SoulFusionFramework;

import exerelin.campaign.PlayerFactionStore;
import exerelin.campaign.customstart.CustomStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NexBorkenStart extends CustomStart{
    /**
     * Variant ids handed unchanged to generateFleetFromVariantIds.
     */
    protected List<String> ships = new ArrayList<>(Arrays.asList("FOB_migo_Standard","FOB_shantak_Standard","FOB_dhole_Standard"));


    @Override
    public void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        PlayerFactionStore.setPlayerFactionIdNGC("pirates");

        // Assumes local memory holds CharacterCreationData under "$characterData". Any other type
        // throws ClassCastException.
        CharacterCreationData data = (CharacterCreationData)(memoryMap.get("local").get("$characterData"));

        PersonAPI player = data.getPerson();
        if (player != null) {
            FOB_SoulFusionFramework.gainNewAwareness(player);
        }

        NGCAddStartingShipsByFleetType.generateFleetFromVariantIds(dialog, data, null, ships);
        NGCAddStartingShipsByFleetType.addStartingDModScript(memoryMap.get("local"));

        // Fires the best rule for "ExerelinNGCStep4", which moves the dialog on to the next
        // new-game step.
        FireBest.fire(null, dialog, memoryMap, "ExerelinNGCStep4");
    }
}
