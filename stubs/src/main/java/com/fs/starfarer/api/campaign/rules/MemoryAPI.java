// Stand-in for the game's MemoryAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
    boolean contains(String a0);
    Object get(String a0);
    boolean getBoolean(String a0);
    float getExpire(String a0);
    float getFloat(String a0);
    long getLong(String a0);
    String getString(String a0);
    void set(String a0, Object a1);
    void set(String a0, Object a1, float a2);
    void unset(String a0);
}
