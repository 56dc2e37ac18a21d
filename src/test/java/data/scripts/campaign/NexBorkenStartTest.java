/*
 * Runs the pirate start's rule command on a new Sector and checks what it leaves behind. It sets
 * the player faction used during new-game creation and three starting ship variants, and hands one
 * memory to the d-mod step. It also puts a deep level of 100 on the player person and fires the
 * next new-game step.
 */
package data.scripts.campaign;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.newgame.NGCAddStartingShipsByFleetType;
import exerelin.campaign.PlayerFactionStore;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.StandIn;

class NexBorkenStartTest {
    @Test
    void theBorkenStartSetsUpThePirateFleet() {
        Global.setSector(new Sector());
        // These recorded lists are static and shared between tests, so they are emptied first;
        // leftovers would break the exact list comparisons below.
        FireBest.FIRED.clear();
        NGCAddStartingShipsByFleetType.VARIANT_IDS.clear();
        NGCAddStartingShipsByFleetType.DMOD_SCRIPT_MEMORIES.clear();
        Map<String, MemoryAPI> memoryMap = new RuleBasedInteractionDialogPluginImpl("newGameDialog").getMemoryMap();
        CharacterCreationData data = new CharacterCreationData();
        data.setPerson(StandIn.of(PersonAPI.class));
        // The character data goes into local memory under $characterData, where the command finds
        // the person whose memory later holds the deep level.
        memoryMap.get("local").set("$characterData", data, 0f);

        new NexBorkenStart().execute(StandIn.of(InteractionDialogAPI.class), memoryMap);

        assertEquals("pirates", PlayerFactionStore.playerFactionIdNGC);
        assertEquals(List.of("FOB_migo_Standard", "FOB_shantak_Standard", "FOB_dhole_Standard"),
                NGCAddStartingShipsByFleetType.VARIANT_IDS);
        assertEquals(List.of(memoryMap.get("local")), NGCAddStartingShipsByFleetType.DMOD_SCRIPT_MEMORIES);
        assertEquals(100, data.getPerson().getMemoryWithoutUpdate().get("$FOB_deepLevel"));
        assertEquals(List.of("ExerelinNGCStep4"), FireBest.FIRED);
    }
}
