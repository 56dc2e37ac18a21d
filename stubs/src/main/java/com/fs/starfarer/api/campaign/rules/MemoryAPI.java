// Stand-in for the game's MemoryAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
    boolean contains(String key);
    Object get(String key);
    boolean getBoolean(String key);
    float getExpire(String key);
    float getFloat(String key);
    long getLong(String key);
    String getString(String key);
    void set(String key, Object value);
    void set(String key, Object value, float days);
    void unset(String key);
}
