// Replacement for LazyLib's FastTrig (another mod's library), written from this mod's calls.
package org.lazywizard.lazylib;

public class FastTrig {
    /**
     * Exact, unlike LazyLib's faster approximation.
     */
    public static double sin(double radians) {
        return Math.sin(radians);
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }
}
