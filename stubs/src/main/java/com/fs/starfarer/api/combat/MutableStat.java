// Stand-in for the game's MutableStat, written from this mod's calls: a base value with flat, percent and
// multiplier modifiers by source id; modified = ((base * (1 + percent / 100)) + flat) * mult.
package com.fs.starfarer.api.combat;

import java.util.HashMap;

public class MutableStat {
    private float base;
    public float modified;
    private final HashMap<String, StatMod> flatMods = new HashMap<>();
    private final HashMap<String, StatMod> percentMods = new HashMap<>();
    private final HashMap<String, StatMod> multMods = new HashMap<>();

    public MutableStat() {
        this(0f);
    }

    public MutableStat(float base) {
        this.base = base;
        modified = base;
    }

    public static class StatMod {
        private final float value;

        public StatMod(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    static float apply(float base, HashMap<String, StatMod> flat, HashMap<String, StatMod> percent,
                       HashMap<String, StatMod> mult) {
        float pct = 0f, add = 0f, mul = 1f;
        for (StatMod m : percent.values()) {
            pct += m.value;
        }
        for (StatMod m : flat.values()) {
            add += m.value;
        }
        for (StatMod m : mult.values()) {
            mul *= m.value;
        }
        return (base * (1f + pct / 100f) + add) * mul;
    }

    private void recompute() {
        modified = apply(base, flatMods, percentMods, multMods);
    }

    public float getModifiedValue() {
        return modified;
    }

    public void modifyFlat(String source, float value) {
        flatMods.put(source, new StatMod(value));
        recompute();
    }

    public void modifyPercent(String source, float value) {
        percentMods.put(source, new StatMod(value));
        recompute();
    }

    public void modifyMult(String source, float value) {
        multMods.put(source, new StatMod(value));
        recompute();
    }

    public void unmodify(String source) {
        flatMods.remove(source);
        percentMods.remove(source);
        multMods.remove(source);
        recompute();
    }

    public HashMap<String, StatMod> getFlatMods() {
        return flatMods;
    }

    public HashMap<String, StatMod> getPercentMods() {
        return percentMods;
    }

    public HashMap<String, StatMod> getMultMods() {
        return multMods;
    }
}
