/*
 * Runs a campaign script every unpaused frame that never finishes. Each frame it grants or removes
 * a flat fleet salvage bonus, depending on whether any player ship carries the surveying hull mod.
 * About once per in-game day it runs the workshop production. Every one to two days it gives each
 * "fob" market without a flagged healer a new healer, sized in rank by market size.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.util.IntervalUtil;

import data.hullmods.FOB_BowlWorkShop;

public class FOB_CampaignPlugin implements EveryFrameScript {
    /**
     * Fires at a random interval of 1 to 2 days, because advance feeds it days, not seconds.
     */
    private IntervalUtil trackerShort = new IntervalUtil(1f, 2f);
    /**
     * A fixed 1-day interval, so production runs once per in-game day.
     */
    private IntervalUtil oneDayTracker =  new IntervalUtil(1f,1f);

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        CampaignFleetAPI pf = Global.getSector().getPlayerFleet();

        if (pf != null) {
            boolean hasSurveyingEquipment = false;
            // Checks a copy of the member list and stops at the first ship with the hull mod.
            for (FleetMemberAPI fm : pf.getFleetData().getMembersListCopy()) {
                if (fm.getVariant().hasHullMod("FOB_integratedsurveyingequipment")) {
                    hasSurveyingEquipment = true;
                    break;
                }
            }


            MutableStat salvage = pf.getStats().getDynamic().getStat("salvage_value_bonus_fleet");
            if (hasSurveyingEquipment) {
                // The same source key overwrites the earlier value each frame instead of stacking.
                // Removing it when no ship qualifies drops the bonus as soon as the last such ship
                // leaves.
                salvage.modifyFlat("FOB_integratedsurveyingequipment", 0.14999999f);
            } else {
                salvage.unmodify("FOB_integratedsurveyingequipment");
            }
        }

        // IntervalUtil receives in-game days here, so both trackers measure campaign time.
        float days = Global.getSector().getClock().convertToDays(amount);
        FactionAPI fob =  Global.getSector().getFaction("fob");
        oneDayTracker.advance(days);
        if (oneDayTracker.intervalElapsed()) {
            FOB_BowlWorkShop.WorkShopData.produce();
        }
        trackerShort.advance(days);
        if (trackerShort.intervalElapsed()) {

            // every faction market gets a mental healer if it has none yet
            for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
                // Compares by reference with the faction object fetched above.
                if (market.getFaction() != fob) continue;

                boolean hasDoctor = false;
                for (PersonAPI person: market.getPeopleCopy()) {
                    // The "$psy_isDoctor" flag, set below, is what marks a person as this market's
                    // healer. Without it, each pass would add another one.
                    if (person.getMemoryWithoutUpdate().contains("$psy_isDoctor")) {
                        hasDoctor = true;
                        break;
                    }
                }
                if (!hasDoctor) {
                    ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
                    PersonAPI person = market.getFaction().createRandomPerson();
                    String rankId = Ranks.GROUND_MAJOR;

                    // Rank follows market size: 6 and above gives general, 4 to 5 gives colonel,
                    // below 4 gives major. For example, size 5 gives colonel.
                    if (market.getSize() >= 6) {
                        rankId = Ranks.GROUND_GENERAL;
                    } else if (market.getSize() >= 4) {
                        rankId = Ranks.GROUND_COLONEL;
                    }

                    person.setPostId("mentalhealer");
                    person.setRankId(rankId);

                    person.getMemoryWithoutUpdate().set("$psy_isDoctor", true);
                    // The healer is registered in the comm directory, the market and the
                    // important-people list, then bound to this market as permanent staff.
                    market.getCommDirectory().addPerson(person);
                    market.addPerson(person);
                    ip.addPerson(person);
                    ip.getData(person).getLocation().setMarket(market);
                    ip.checkOutPerson(person, "permanent_staff");
                }

            }
        }

    }
}
