package data.scripts.campaign.submarkets;

import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.impl.campaign.submarkets.BaseSubmarketPlugin;

import data.scripts.campaign.pch.FOB_PchGlobalManager;

/**
 * The PCH storage on the relay centre's market: its cargo is the PCH's stored cargo, so the
 * storage entity's dialog shows what is stored and the player can take it out.
 */
public class FOB_PchStorage extends BaseSubmarketPlugin {
    public static final String SUBMARKET_ID = "FOB_pch_storage";

    @Override
    public void init(SubmarketAPI submarket) {
        super.init(submarket);
        // The manager's cargo replaces the submarket's own, so taking items out or putting them in
        // here changes the stored PCH cargo itself.
        cargo = FOB_PchGlobalManager.getInstance().getPchCargo();
    }
}
