// Stand-in for the game's economy (EconomyAPI): the markets in play; a market added here is in the economy and in
// the star system of its primary entity. Once a day each market's conditions are applied anew; a submarket added to a
// market gets its plugin.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketConditionPlugin;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Economy implements EconomyAPI {
    public final List<MarketAPI> markets = new ArrayList<>();
    private float daysSinceUpdate;

    /**
     * The junk-and-chatter flag is ignored in this stub; the game adds junk and comm chatter
     * around the market when it is set.
     */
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

    /** Game time passing: once a day every market's conditions are applied anew. */
    void advance(float days) {
        daysSinceUpdate += days;
        if (daysSinceUpdate >= 1f) {
            daysSinceUpdate -= 1f;
            for (MarketAPI market : markets) {
                reapplyConditions(market);
            }
        }
    }

    /**
     * Each condition added to the market is unapplied and applied again under its id, by its plugin: the class that
     * the mod's data/campaign/market_conditions.csv names in its script column, made once and kept by the market.
     */
    @SuppressWarnings("unchecked")
    public static void reapplyConditions(MarketAPI market) {
        Object ids = StandIn.get(market, "conditions");
        if (!(ids instanceof List)) {
            return;
        }
        if (StandIn.get(market, "conditionPlugins") == null) {
            StandIn.set(market, "conditionPlugins", new HashMap<String, MarketConditionPlugin>());
        }
        Map<String, MarketConditionPlugin> plugins =
                (Map<String, MarketConditionPlugin>) StandIn.get(market, "conditionPlugins");
        for (String id : (List<String>) ids) {
            MarketConditionPlugin plugin = plugins.computeIfAbsent(id, k -> createConditionPlugin(market, k));
            plugin.unapply(id);
            plugin.apply(id);
        }
    }

    private static MarketConditionPlugin createConditionPlugin(MarketAPI market, String id) {
        MarketConditionPlugin plugin = (MarketConditionPlugin) newPlugin("data/campaign/market_conditions.csv", id);
        plugin.init(market, id);
        return plugin;
    }

    /** A submarket added to a market: its plugin is the class the mod's data/campaign/submarkets.csv names. */
    public static void addSubmarket(MarketAPI market, String id) {
        SubmarketPlugin plugin = (SubmarketPlugin) newPlugin("data/campaign/submarkets.csv", id);
        SubmarketAPI submarket = StandIn.of(SubmarketAPI.class, "plugin", plugin);
        plugin.init(submarket);
        StandIn.put(market, "submarket", id, submarket);
    }

    /** A new instance of the class that the CSV's script column names for that id. */
    private static Object newPlugin(String csv, String id) {
        return newInstance(row(csv, id), "script");
    }

    /** The row of that id in the mod's CSV; an id not in the file fails. */
    static JSONObject row(String csv, String id) {
        try {
            JSONArray rows = ((Settings) Global.getSettings()).loadCSV(csv);
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("id").equals(id)) {
                    return rows.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(csv + ": " + id, e);
        }
        throw new RuntimeException(csv + ": no " + id);
    }

    /** A new instance of the class that the row names in that column. */
    static Object newInstance(JSONObject row, String column) {
        try {
            return Class.forName(row.getString(column)).getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(row.getString("id") + ": " + column, e);
        }
    }
}
