// Stand-in for the game's Ranks, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.ids;

public class Ranks {
    public static final String GROUND_COLONEL = "ground_colonel";
    public static final String GROUND_GENERAL = "ground_general";
    public static final String GROUND_MAJOR = "ground_major";
    public static final String POST_INVESTOR = "post_investor";
    public static final String POST_MERCHANT = "post_merchant";
    public static final String SPACE_LIEUTENANT = "space_lieutenant";
}
