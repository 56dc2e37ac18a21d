// Stand-in for the game's MemKeys, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.ids;

public class MemKeys {
    public static final String GLOBAL = "global";
    public static final String LOCAL = "local";
    public static final String PLAYER = "player";
}
