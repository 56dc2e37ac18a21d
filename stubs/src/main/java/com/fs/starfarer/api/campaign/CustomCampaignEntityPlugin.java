// Stand-in for the game's CustomCampaignEntityPlugin, written from this mod's calls: the plugin of a custom campaign entity.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.combat.ViewportAPI;

public interface CustomCampaignEntityPlugin {
    void init(SectorEntityToken entity, Object pluginParams);

    void advance(float amount);

    float getRenderRange();

    void render(CampaignEngineLayers layer, ViewportAPI viewport);
}
