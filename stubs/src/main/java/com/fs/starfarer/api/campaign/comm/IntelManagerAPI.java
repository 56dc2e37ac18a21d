// Stand-in for the game's IntelManagerAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.comm;

import java.util.List;

public interface IntelManagerAPI {
    void addIntel(IntelInfoPlugin plugin, boolean quiet);
    IntelInfoPlugin getFirstIntel(Class pluginClass);
    List<IntelInfoPlugin> getIntel(Class pluginClass);
    void queueIntel(IntelInfoPlugin plugin);
}
