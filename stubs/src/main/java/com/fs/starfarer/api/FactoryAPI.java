// Stand-in for the game's FactoryAPI, written from this mod's calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignProgressIndicatorAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public interface FactoryAPI {
    CargoAPI createCargo(boolean unlimitedStacks);
    PersonAPI createPerson();
    MarketAPI createMarket(String id, String name, int size);
    CampaignProgressIndicatorAPI createProgressIndicator(String text, SectorEntityToken target, float days);
}
