// Stand-in for the game's IntelManagerAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.comm;

public interface IntelManagerAPI {
    void addIntel(IntelInfoPlugin a0, boolean a1);
    IntelInfoPlugin getFirstIntel(Class a0);
    void queueIntel(IntelInfoPlugin a0);
}
