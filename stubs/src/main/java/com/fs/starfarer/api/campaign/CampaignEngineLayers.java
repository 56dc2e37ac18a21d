// Stand-in for the game's CampaignEngineLayers, written from this mod's calls.
package com.fs.starfarer.api.campaign;

/**
 * No constants here, unlike the game's list of layers.
 */
public enum CampaignEngineLayers {
    ;
}
