// Stand-in for the game's MutableValue (an amount such as credits), written from this mod's calls.
package com.fs.starfarer.api.util;

public class MutableValue {
    private float value;

    public float get() {
        return value;
    }

    public void set(float value) {
        this.value = value;
    }

    public void add(float amount) {
        value += amount;
    }

    public void subtract(float amount) {
        value -= amount;
    }
}
