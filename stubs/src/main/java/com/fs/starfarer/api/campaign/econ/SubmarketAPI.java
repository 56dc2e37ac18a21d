// Stand-in for the game's SubmarketAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.SubmarketPlugin;

public interface SubmarketAPI {
    SubmarketPlugin getPlugin();
}
