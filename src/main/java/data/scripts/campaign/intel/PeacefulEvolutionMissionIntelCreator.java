/*
 * Supplies the generic mission manager with PeacefulEvolutionMissionIntel offers at weight 3. Each
 * call constructs a new one, which may end itself at once.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.impl.campaign.intel.GenericMissionManager;

public class PeacefulEvolutionMissionIntelCreator implements GenericMissionManager.GenericMissionCreator {
    public float getMissionFrequencyWeight() {
        return 3f;
    }

    public EveryFrameScript createMissionIntel() {
        return new PeacefulEvolutionMissionIntel();
    }
}
