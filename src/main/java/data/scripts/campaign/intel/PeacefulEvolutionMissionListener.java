/*
 * Turns combat by the player's ships whose hull id starts with "FOB" into evolver after each
 * player engagement. One instance is kept in sector persistent data, and getGlobalListener
 * registers it with the sector if it is not already listening. For each such deployed ship, hull
 * damage dealt to non-player ships is weakened for smaller targets and measured against the ship's
 * own hull points, and the result scales its crew into a quantity. The summed quantity goes to
 * EvolutionUtil.evolve for the player fleet.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CombatDamageData;
import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import data.scripts.utils.fobs.EvolutionUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class PeacefulEvolutionMissionListener extends BaseCampaignEventListener {
    private static final Logger logger = Global.getLogger(PeacefulEvolutionMissionListener.class);

    private static final float MIN_HP_TRANS_FACTOR = 0.01f;
    private static final float MAX_HP_TRANS_FACTOR = 1.0f;
    private static final float MAX_HP_TRANS_THRESHOLD = 2.5f;
    /**
     * Persistent-data key holding the single shared listener.
     */
    private static final String SECTOR_KEY = "pem_listener";

    /**
     * Accumulates within one engagement report and is reset to 0 afterward, so nothing carries
     * over between engagements.
     */
    private int evolverToSend = 0;

    public PeacefulEvolutionMissionListener() {
        // Passing false leaves registration to getGlobalListener.
        super(false);
    }

    public static PeacefulEvolutionMissionListener getGlobalListener() {
        PeacefulEvolutionMissionListener listener;
        if (!Global.getSector().getPersistentData().containsKey(SECTOR_KEY)) {
            listener = new PeacefulEvolutionMissionListener();
            Global.getSector().getPersistentData().put(SECTOR_KEY, listener);
        } else {
            listener = (PeacefulEvolutionMissionListener) Global.getSector().getPersistentData().get(SECTOR_KEY);
        }

        List<CampaignEventListener> listeners = Global.getSector().getAllListeners();
        // The contains check stops the listener from being added twice, which would count each
        // engagement twice.
        if (!listeners.contains(listener)) {
            Global.getSector().addListener(listener);
        }
        return listener;
    }

    @Override
    public void reportPlayerEngagement(EngagementResultAPI result) {
        logger.info("Start counting evolver-----");

        EngagementResultForFleetAPI winner = result.getWinnerResult();
        EngagementResultForFleetAPI loser = result.getLoserResult();

        EngagementResultForFleetAPI playerResult = null;
        // The player can be on either side; if neither side is the player, there are no deployed
        // members and the method returns.
        if (winner.isPlayer()) playerResult = winner;
        if (loser.isPlayer()) playerResult = loser;
        List<FleetMemberAPI> deployedMembers = playerResult != null ? playerResult.getDeployed() : null;

        if (deployedMembers == null) return;

        CombatDamageData damageData = result.getLastCombatDamageData();

        float transferQuantity = 0;
        for (FleetMemberAPI member : deployedMembers) {
            // Owner 0 is the player's side, both here and in the target check below.
            if (member.getOwner() != 0) continue; // player
            if (!member.getHullId().startsWith("FOB")) continue; // FOB
            float memberDealtDamage = 0;
            CombatDamageData.DealtByFleetMember dealt = damageData.getDealtBy(member);
            for (FleetMemberAPI target : dealt.getDamage().keySet()) {
                if (target.getOwner() == 0) continue; // player
                float targetGetDamage = dealt.getDamageTo(target).hullDamage;
                // Each hull size step that the target is smaller halves the credited damage. A
                // cruiser hitting a frigate (two steps) counts 1000 hull damage as 250, while
                // damage to larger targets counts in full.
                int diff = member.getHullSpec().getHullSize().ordinal() - target.getHullSpec().getHullSize().ordinal();
                if (diff > 0) {
                    for (int i = 0; i < diff; i++) {
                        targetGetDamage *= 0.5f; // smaller size ship target reduce effect to this FOB member
                    }
                }

                memberDealtDamage += targetGetDamage;
            }

            // Crew is clamped to the range 0 to 10000.
            float validCrew = Math.max(0, Math.min(member.getCrewComposition().getCrew(), 10000));
            float memberHitpoints = member.getStats().getHullBonus().computeEffective(member.getHullSpec().getHitpoints());
            // Damage worth 2.5× the ship's own hull reaches the full factor. For 5000 hull points,
            // 6250 damage gives 0.5, so 200 crew yield 100; no damage still yields the 1% floor,
            // or 2.
            float damageFactor = memberDealtDamage / memberHitpoints / MAX_HP_TRANS_THRESHOLD;
            float transFactor = Math.max(Math.min(MAX_HP_TRANS_FACTOR, damageFactor), MIN_HP_TRANS_FACTOR); // simple hp to evo factor, 1% - 100%
            transferQuantity += validCrew * transFactor;
        }

        // The total is truncated once, after summing, so fractions from individual ships can add
        // up before the cut.
        transferQuantity = (int) transferQuantity;

        if (transferQuantity > 0) {
            evolverToSend += transferQuantity;

            if (evolverToSend > 0) {
                CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
                int evolvedQuantity = EvolutionUtil.evolve(playerFleet, evolverToSend, true);
                if (evolvedQuantity > 0) {
                    logger.info("Gained " + evolvedQuantity + " evolver from this engagement.");
                }
            }
            evolverToSend = 0;
        }
    }

    /**
     * Serialization hooks that return this same instance unchanged.
     */
    Object readResolve() {
        return this;
    }

    Object writeReplace() {
        return this;
    }
}
