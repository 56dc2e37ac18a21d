// Stand-in for Nexerelin's CustomStart (another mod): the base class of its custom starts.
package exerelin.campaign.customstart;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Map;

public abstract class CustomStart {
    public abstract void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap);
}
