// Stand-in for the game's economy (EconomyAPI): the markets in play; a market added here is in the economy and in
// the star system of its primary entity.
package standin;

import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import java.util.ArrayList;
import java.util.List;

public class Economy implements EconomyAPI {
    public final List<MarketAPI> markets = new ArrayList<>();

    public void addMarket(MarketAPI market, boolean withJunkAndChatter) {
        markets.add(market);
        StandIn.set(market, "inEconomy", true);
        LocationAPI location = market.getPrimaryEntity().getContainingLocation();
        StandIn.set(market, "containingLocation", location);
        StandIn.set(market, "starSystem", location);
    }

    public List<MarketAPI> getMarketsCopy() {
        return new ArrayList<>(markets);
    }
}
