// Stand-in for the game's CampaignUIAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.ui.HintPanelAPI;
import java.awt.Color;

public interface CampaignUIAPI {
    void addMessage(IntelInfoPlugin intel);
    void addMessage(String text, Color color);
    void addMessage(IntelInfoPlugin intel, CommMessageAPI.MessageClickAction clickAction, Object actionData);
    void addMessage(String text, Color color, String firstHighlight, String secondHighlight, Color firstHighlightColor, Color secondHighlightColor);
    HintPanelAPI getHintPanel();
    boolean isShowingDialog();
    void setDisallowPlayerInteractionsForOneFrame();
    boolean showConfirmDialog(String message, String okText, String cancelText, Script onOk, Script onCancel);
    boolean showInteractionDialog(SectorEntityToken target);
    void suppressMusic(float level);
}
