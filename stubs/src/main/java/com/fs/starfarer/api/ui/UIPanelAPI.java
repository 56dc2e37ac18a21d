// Stand-in for the game's UIPanelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

public interface UIPanelAPI extends UIComponentAPI {
    PositionAPI addComponent(UIComponentAPI component);
}
