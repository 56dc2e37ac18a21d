// Stand-in for the game's RepLevel, written from this mod's calls; from worst to best.
package com.fs.starfarer.api.campaign;

public enum RepLevel {
    /**
     * Lacks the game's VENGEFUL, ranked below HOSTILE.
     */
    HOSTILE, INHOSPITABLE, SUSPICIOUS, NEUTRAL, FAVORABLE, WELCOMING, FRIENDLY, COOPERATIVE;
}
