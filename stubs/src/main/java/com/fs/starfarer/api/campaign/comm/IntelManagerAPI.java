// Stand-in for the game's IntelManagerAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.comm;

public interface IntelManagerAPI {
    void addIntel(IntelInfoPlugin plugin, boolean quiet);
    IntelInfoPlugin getFirstIntel(Class pluginClass);
    void queueIntel(IntelInfoPlugin plugin);
}
