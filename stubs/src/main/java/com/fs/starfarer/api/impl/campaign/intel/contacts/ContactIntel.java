// Stand-in for the game's ContactIntel, written from this mod's calls: contacts are the game's, so this records
// each potential contact offered.
package com.fs.starfarer.api.impl.campaign.intel.contacts;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import java.util.ArrayList;
import java.util.List;

public class ContactIntel {
    public static final String NO_CONTACTS_ON_MARKET = "no_contacts_on_market";
    /** Each potential contact offered: {probability, person, market, text}. */
    public static final List<Object[]> POTENTIAL_CONTACTS = new ArrayList<>();

    public static void addPotentialContact(float probability, PersonAPI contact, MarketAPI market, TextPanelAPI text) {
        POTENTIAL_CONTACTS.add(new Object[]{probability, contact, market, text});
    }
}
