// Stand-in for the game's SharedData, written from this mod's calls: kept in the sector's persistent data.
package com.fs.starfarer.api.impl.campaign.shared;

import com.fs.starfarer.api.Global;

public class SharedData {
    private final PersonBountyEventData personBountyEventData = new PersonBountyEventData();

    public static SharedData getData() {
        return (SharedData) Global.getSector().getPersistentData().computeIfAbsent("SharedData", k -> new SharedData());
    }

    public PersonBountyEventData getPersonBountyEventData() {
        return personBountyEventData;
    }
}
