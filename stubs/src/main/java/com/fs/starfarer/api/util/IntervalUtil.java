// Stand-in for the game's IntervalUtil, written from this mod's calls: a timer that elapses after a random interval
// between min and max, and reports it for the one advance in which it elapsed.
package com.fs.starfarer.api.util;

import java.util.Random;

public class IntervalUtil {
    private static final Random RANDOM = new Random();
    private float minInterval, maxInterval, interval, elapsed;
    private boolean intervalElapsed;

    public IntervalUtil(float minInterval, float maxInterval) {
        setInterval(minInterval, maxInterval);
    }

    public void setInterval(float minInterval, float maxInterval) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        interval = minInterval + RANDOM.nextFloat() * (maxInterval - minInterval);
    }

    public void advance(float amount) {
        elapsed += amount;
        intervalElapsed = elapsed >= interval;
        if (intervalElapsed) {
            elapsed -= interval;
            setInterval(minInterval, maxInterval);
        }
    }

    public boolean intervalElapsed() {
        return intervalElapsed;
    }

    public void forceIntervalElapsed() {
        elapsed = interval;
    }

    public void forceCurrInterval(float interval) {
        this.interval = interval;
    }

    public float getElapsed() {
        return elapsed;
    }

    public void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }

    public float getIntervalDuration() {
        return interval;
    }

    public float getMinInterval() {
        return minInterval;
    }
}
