// Stand-in for the game's CampaignUIAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.ui.HintPanelAPI;
import java.awt.Color;

public interface CampaignUIAPI {
    void addMessage(IntelInfoPlugin a0);
    void addMessage(String a0, Color a1);
    void addMessage(IntelInfoPlugin a0, CommMessageAPI.MessageClickAction a1, Object a2);
    void addMessage(String a0, Color a1, String a2, String a3, Color a4, Color a5);
    HintPanelAPI getHintPanel();
    boolean isShowingDialog();
    void setDisallowPlayerInteractionsForOneFrame();
    boolean showConfirmDialog(String a0, String a1, String a2, Script a3, Script a4);
    boolean showInteractionDialog(SectorEntityToken a0);
    void suppressMusic(float a0);
}
