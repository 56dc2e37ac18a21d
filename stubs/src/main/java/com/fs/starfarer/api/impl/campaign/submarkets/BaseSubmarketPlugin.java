// Stand-in for the game's BaseSubmarketPlugin, written from this mod's calls: a submarket with its own cargo.
package com.fs.starfarer.api.impl.campaign.submarkets;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;

public class BaseSubmarketPlugin implements SubmarketPlugin {
    protected CargoAPI cargo;

    public void init(SubmarketAPI submarket) {
        cargo = Global.getFactory().createCargo(true);
    }

    public CargoAPI getCargo() {
        return cargo;
    }
}
