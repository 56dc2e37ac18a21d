// Stand-in for the game's MarketConditionPlugin, written from this mod's calls: a market condition's effect.
package com.fs.starfarer.api.campaign.econ;

public interface MarketConditionPlugin {
    void init(MarketAPI market, String conditionId);

    void apply(String id);

    void unapply(String id);
}
