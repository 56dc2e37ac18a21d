// Stand-in for the game's BaseCustomEntityPlugin, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.CampaignEngineLayers;
import com.fs.starfarer.api.campaign.CustomCampaignEntityPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.ViewportAPI;

public class BaseCustomEntityPlugin implements CustomCampaignEntityPlugin {
    protected SectorEntityToken entity;

    public void init(SectorEntityToken entity, Object pluginParams) {
        this.entity = entity;
    }

    public void advance(float amount) {
    }

    public float getRenderRange() {
        return 0f;
    }

    public void render(CampaignEngineLayers layer, ViewportAPI viewport) {
    }
}
