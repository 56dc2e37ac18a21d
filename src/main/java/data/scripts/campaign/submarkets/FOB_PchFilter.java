package data.scripts.campaign.submarkets;

import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.impl.campaign.submarkets.BaseSubmarketPlugin;

import java.util.List;

/**
 * The PCH filter on the relay centre's market: the player leaves sample stacks here, and
 * PchSaveAllFiltered stores every player stack of the same kind in the PCH.
 */
public class FOB_PchFilter extends BaseSubmarketPlugin {
    /**
     * Must match the id the manager adds to the relay centre's market and then casts to this
     * class.
     */
    public static final String SUBMARKET_ID = "FOB_pch_filter";

    public List<CargoStackAPI> getFilteredCommodities() {
        return getCargo().getStacksCopy();
    }
}
