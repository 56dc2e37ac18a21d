// Stand-in for the game's BaseCampaignEventListener, written from this mod's calls: every report does nothing until overridden.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.EngagementResultAPI;

public class BaseCampaignEventListener implements CampaignEventListener {
    public BaseCampaignEventListener(boolean permaRegister) {
        if (permaRegister) {
            Global.getSector().addListener(this);
        }
    }

    public void reportPlayerEngagement(EngagementResultAPI result) {
    }

    public void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle) {
    }

    public void reportFleetDespawned(CampaignFleetAPI fleet, FleetDespawnReason reason, Object param) {
    }

    public void reportShownInteractionDialog(InteractionDialogAPI dialog) {
    }
}
