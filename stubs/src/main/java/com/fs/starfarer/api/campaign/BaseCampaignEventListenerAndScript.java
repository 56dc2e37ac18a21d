// Stand-in for the game's BaseCampaignEventListenerAndScript, written from this mod's calls: a script that also hears the
// sector's reports while it runs (it registers itself as a listener for the given days).
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;

public class BaseCampaignEventListenerAndScript extends BaseCampaignEventListener implements EveryFrameScript {
    /**
     * Ignores durationDays and never expires, unlike the game's class.
     */
    public BaseCampaignEventListenerAndScript(float durationDays) {
        super(false);
        Global.getSector().addListener(this);
    }

    public boolean isDone() {
        return false;
    }

    public boolean runWhilePaused() {
        return false;
    }

    public void advance(float amount) {
    }
}
