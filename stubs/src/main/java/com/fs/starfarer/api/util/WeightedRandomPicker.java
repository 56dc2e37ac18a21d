// Stand-in for the game's WeightedRandomPicker, written from this mod's calls: picks items at random by weight.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRandomPicker<T> {
    private static final Random RANDOM = new Random();
    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();

    public void add(T item) {
        add(item, 1f);
    }

    public void add(T item, float weight) {
        items.add(item);
        weights.add(weight);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private int pickIndex() {
        float total = 0f;
        for (float w : weights) {
            total += w;
        }
        float roll = RANDOM.nextFloat() * total;
        for (int i = 0; i < items.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0f) {
                return i;
            }
        }
        return items.size() - 1;
    }

    public T pick() {
        return items.isEmpty() ? null : items.get(pickIndex());
    }

    public T pickAndRemove() {
        if (items.isEmpty()) {
            return null;
        }
        int i = pickIndex();
        weights.remove(i);
        return items.remove(i);
    }
}
