// Stand-in for the game's Commodities, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.ids;

public class Commodities {
    public static final String DOMESTIC_GOODS = "domestic_goods";
    public static final String FOOD = "food";
    public static final String FUEL = "fuel";
    public static final String METALS = "metals";
    public static final String ORE = "ore";
    public static final String ORGANICS = "organics";
    public static final String RARE_METALS = "rare_metals";
    public static final String SUPPLIES = "supplies";
    public static final String VOLATILES = "volatiles";
}
