// Stand-in for the game's InteractionDialogAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface InteractionDialogAPI {
    SectorEntityToken getInteractionTarget();
    OptionPanelAPI getOptionPanel();
    TextPanelAPI getTextPanel();
    VisualPanelAPI getVisualPanel();
}
