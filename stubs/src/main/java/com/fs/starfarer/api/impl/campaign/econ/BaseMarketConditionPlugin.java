// Stand-in for the game's BaseMarketConditionPlugin, written from this mod's calls: a condition on a market, named by its id.
package com.fs.starfarer.api.impl.campaign.econ;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketConditionPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseMarketConditionPlugin implements MarketConditionPlugin {
    protected MarketAPI market;
    protected String conditionId;

    public void init(MarketAPI market, String conditionId) {
        this.market = market;
        this.conditionId = conditionId;
    }

    public void apply(String id) {
    }

    public void unapply(String id) {
    }

    public void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {
    }

    /**
     * This stub gives the condition id, while the game gives the condition's name.
     */
    public String getName() {
        return conditionId;
    }
}
