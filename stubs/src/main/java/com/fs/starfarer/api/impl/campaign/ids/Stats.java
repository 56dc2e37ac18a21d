// Stand-in for the game's Stats, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.ids;

public class Stats {
    public static String getSurveyCostReductionId(String a0) { return null; }
}
