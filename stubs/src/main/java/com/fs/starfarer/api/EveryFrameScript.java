// Stand-in for the game's EveryFrameScript, written from this mod's calls.
package com.fs.starfarer.api;

public interface EveryFrameScript {
    void advance(float amount);
    boolean isDone();
    boolean runWhilePaused();
}
