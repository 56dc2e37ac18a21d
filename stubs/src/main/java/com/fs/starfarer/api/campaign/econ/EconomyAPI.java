// Stand-in for the game's EconomyAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.econ;

import java.util.List;

public interface EconomyAPI {
    List<MarketAPI> getMarketsCopy();
    void addMarket(MarketAPI market, boolean withJunkAndChatter);
}
