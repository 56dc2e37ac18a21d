/*
 * Supplies the bar event above as a priority entry with zero frequency weight and a very large
 * accepted-timeout, so random bar selection never picks it.
 */
package data.scripts.campaign.bar;

import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;

@Deprecated
public class FOB_PchBarEventCreator extends BaseBarEventCreator {
    public PortsideBarEvent createBarEvent() {
        return new FOB_PchBarEvent();
    }

    public float getBarEventAcceptedTimeoutDuration() {
        return 1e10f;
    }

    public boolean isPriority() {
        return true;
    }

    public float getBarEventFrequencyWeight() {
        return 0;
    }
}
