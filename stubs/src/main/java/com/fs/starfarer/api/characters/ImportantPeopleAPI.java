// Stand-in for the game's ImportantPeopleAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public interface ImportantPeopleAPI {
    void addPerson(PersonAPI person);
    void checkOutPerson(PersonAPI person, String reason);
    boolean containsPerson(PersonAPI person);
    ImportantPeopleAPI.PersonDataAPI getData(PersonAPI person);
    PersonAPI getPerson(String id);
    public interface PersonDataAPI {
        ImportantPeopleAPI.PersonLocationAPI getLocation();
    }
    public interface PersonLocationAPI {
        void setMarket(MarketAPI market);
    }
}
