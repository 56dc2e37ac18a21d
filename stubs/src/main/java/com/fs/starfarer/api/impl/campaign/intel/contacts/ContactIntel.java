// Stand-in for the game's ContactIntel, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.intel.contacts;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public class ContactIntel {
    public static final String NO_CONTACTS_ON_MARKET = "no_contacts_on_market";
    public static void addPotentialContact(float a0, PersonAPI a1, MarketAPI a2, TextPanelAPI a3) {}
}
