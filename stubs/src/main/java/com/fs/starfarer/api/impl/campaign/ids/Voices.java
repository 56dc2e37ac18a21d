// Stand-in for the game's Voices, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.ids;

public class Voices {
    public static final String BUSINESS = "business";
}
