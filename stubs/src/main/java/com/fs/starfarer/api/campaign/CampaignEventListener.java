// Stand-in for the game's CampaignEventListener, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.combat.EngagementResultAPI;

public interface CampaignEventListener {
    void reportPlayerEngagement(EngagementResultAPI result);

    void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle);

    void reportFleetDespawned(CampaignFleetAPI fleet, FleetDespawnReason reason, Object param);

    void reportShownInteractionDialog(InteractionDialogAPI dialog);

    public static enum FleetDespawnReason {
        DESTROYED_BY_BATTLE, REACHED_DESTINATION, PLAYER_FAR_AWAY, OTHER;
    }
}
