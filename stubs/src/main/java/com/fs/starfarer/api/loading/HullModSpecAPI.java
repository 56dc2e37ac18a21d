// Stand-in for the game's HullModSpecAPI, written from this mod's calls.
package com.fs.starfarer.api.loading;

public interface HullModSpecAPI {
    String getDisplayName();
    String getId();
    boolean hasTag(String tag);
}
