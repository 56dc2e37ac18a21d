// Stand-in for the game's ImportantPeopleAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public interface ImportantPeopleAPI {
    void addPerson(PersonAPI a0);
    void checkOutPerson(PersonAPI a0, String a1);
    boolean containsPerson(PersonAPI a0);
    ImportantPeopleAPI.PersonDataAPI getData(PersonAPI a0);
    PersonAPI getPerson(String a0);
    public interface PersonDataAPI {
        ImportantPeopleAPI.PersonLocationAPI getLocation();
    }
    public interface PersonLocationAPI {
        void setMarket(MarketAPI a0);
    }
}
