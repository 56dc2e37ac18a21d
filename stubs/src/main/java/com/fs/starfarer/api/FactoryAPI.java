// Stand-in for the game's FactoryAPI, written from this mod's calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignProgressIndicatorAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public interface FactoryAPI {
    CargoAPI createCargo(boolean a0);
    PersonAPI createPerson();
    MarketAPI createMarket(String id, String name, int size);
    CampaignProgressIndicatorAPI createProgressIndicator(String a0, SectorEntityToken a1, float a2);
}
