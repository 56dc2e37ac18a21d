// Stand-in for the game's PersonBountyEventData, written from this mod's calls: the factions that post person bounties.
package com.fs.starfarer.api.impl.campaign.shared;

import java.util.LinkedHashSet;
import java.util.Set;

public class PersonBountyEventData {
    public final Set<String> participatingFactions = new LinkedHashSet<>();

    public void addParticipatingFaction(String factionId) {
        participatingFactions.add(factionId);
    }
}
