// Stand-in for the game's ModPluginAPI: what the game calls on a mod's plugin.
package com.fs.starfarer.api;

public interface ModPluginAPI {
    void onApplicationLoad() throws Exception;

    void onNewGame();

    void onGameLoad(boolean newGame);
}
