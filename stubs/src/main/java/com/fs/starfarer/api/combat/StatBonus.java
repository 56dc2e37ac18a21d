// Stand-in for the game's StatBonus, written from this mod's calls: flat, percent and multiplier bonuses by source
// id, applied to a base value the same way as MutableStat.
package com.fs.starfarer.api.combat;

import java.util.HashMap;

public class StatBonus {
    private final HashMap<String, MutableStat.StatMod> flatBonuses = new HashMap<>();
    private final HashMap<String, MutableStat.StatMod> percentBonuses = new HashMap<>();
    private final HashMap<String, MutableStat.StatMod> multBonuses = new HashMap<>();

    public float computeEffective(float base) {
        return MutableStat.apply(base, flatBonuses, percentBonuses, multBonuses);
    }

    public void modifyFlat(String source, float value) {
        flatBonuses.put(source, new MutableStat.StatMod(value));
    }

    /**
     * Drops the description, unlike the game's StatBonus, which keeps it with the flat bonus for
     * display.
     */
    public void modifyFlat(String source, float value, String description) {
        modifyFlat(source, value);
    }

    public void modifyPercent(String source, float value) {
        percentBonuses.put(source, new MutableStat.StatMod(value));
    }

    public void modifyMult(String source, float value) {
        multBonuses.put(source, new MutableStat.StatMod(value));
    }

    public void unmodify(String source) {
        flatBonuses.remove(source);
        percentBonuses.remove(source);
        multBonuses.remove(source);
    }

    public void unmodify() {
        flatBonuses.clear();
        percentBonuses.clear();
        multBonuses.clear();
    }

    public HashMap<String, MutableStat.StatMod> getFlatBonuses() {
        return flatBonuses;
    }

    public HashMap<String, MutableStat.StatMod> getPercentBonuses() {
        return percentBonuses;
    }

    public HashMap<String, MutableStat.StatMod> getMultBonuses() {
        return multBonuses;
    }
}
