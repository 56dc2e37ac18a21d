// Stand-in for the game's Script, written from this mod's calls.
package com.fs.starfarer.api;

public interface Script {
    void run();
}
