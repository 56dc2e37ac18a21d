// Stand-in for the game's BaseBarEventWithPerson, written from this mod's calls: a bar event with a person made for its market.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import java.util.Map;

public class BaseBarEventWithPerson extends BaseBarEvent {
    protected MarketAPI market;
    protected PersonAPI person;

    protected void regen(MarketAPI market) {
        if (this.market != market) {
            this.market = market;
            person = createPerson();
        }
    }

    protected PersonAPI createPerson() {
        PersonAPI person = Global.getSector().getFaction(getPersonFaction()).createRandomPerson();
        person.setRankId(getPersonRank());
        person.setPostId(getPersonPost());
        return person;
    }

    protected String getPersonFaction() {
        return market.getFactionId();
    }

    protected String getPersonRank() {
        return null;
    }

    protected String getPersonPost() {
        return null;
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        regen(dialog.getInteractionTarget().getMarket());
    }

    @Override
    public void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        super.init(dialog, memoryMap);
        regen(dialog.getInteractionTarget().getMarket());
    }
}
