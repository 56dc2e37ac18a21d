// Stand-in for the game's SubmarketPlugin, written from this mod's calls: the plugin behind a market's submarket.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.SubmarketAPI;

public interface SubmarketPlugin {
    void init(SubmarketAPI submarket);

    CargoAPI getCargo();
}
