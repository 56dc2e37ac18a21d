// Stand-in for the game's AbilityPlugin, written from this mod's calls: an ability in the player's ability bar.
package com.fs.starfarer.api.characters;

public interface AbilityPlugin {
    void activate();

    void deactivate();

    void advance(float amount);

    boolean isActive();

    boolean isUsable();
}
