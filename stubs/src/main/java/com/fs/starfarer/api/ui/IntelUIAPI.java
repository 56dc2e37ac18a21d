// Stand-in for the game's IntelUIAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;

public interface IntelUIAPI {
    void recreateIntelUI();
    void showDialog(SectorEntityToken target, InteractionDialogPlugin plugin);
    void updateUIForItem(IntelInfoPlugin intel);
}
