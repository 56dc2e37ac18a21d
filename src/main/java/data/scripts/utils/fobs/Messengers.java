/*
 * Creates or fetches two unique messenger characters in the sector's important-people registry,
 * and picks a market for them. Each getter looks the person up by a fixed id and builds, registers
 * and checks out the person only when the lookup finds nothing, so later calls return the
 * registered instance. load calls both getters so that both messengers exist. getMessengerByID
 * routes an id to the matching getter.
 */
package data.scripts.utils.fobs;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.contacts.ContactIntel;
import com.fs.starfarer.api.util.WeightedRandomPicker;

public class Messengers {

    public static final String MRS_SPIDER = "FOB_mrs_spider";
    public static final String IMMORTAL_STAR_GREED = "FOB_immortal_star_greed";
    public static final String CHECK_OUT_REASON = "FOB_god_messenger";
    public static final String TAG_MESSENGER = "FOB_messenger";

    public static void load() {
        getMrsSpider();
        getGreed();
    }
    public static PersonAPI getMrsSpider() {
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        PersonAPI person = ip.getPerson(MRS_SPIDER);
        if (person == null) {
            person = Global.getFactory().createPerson();
            person.setId(MRS_SPIDER);
            person.getName().setFirst(Constants.cam_i18n.get("msg_mrs_spider"));
            person.setPortraitSprite("graphics/portraits/special/FOB_mrs_spider.png");
            person.setFaction("fob");
            person.setImportance(PersonImportance.VERY_HIGH);
            person.addTag("trade");
            person.setGender(FullName.Gender.FEMALE);
            person.setPostId("familymaster");
            person.setRankId("messenger");

            // Mirrors the person's id into its own memory under $messengerID.
            person.getMemoryWithoutUpdate().set("$messengerID", MRS_SPIDER);

            ip.addPerson(person);
            ip.checkOutPerson(person, CHECK_OUT_REASON);

        }
        // Runs on every call, not just on creation, so a person already registered without the tag
        // gets it too.
        if (!person.getTags().contains(TAG_MESSENGER)) person.addTag(TAG_MESSENGER);

        return person;
    }
    public static PersonAPI getGreed() {
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        PersonAPI person = ip.getPerson(IMMORTAL_STAR_GREED);

        if (person == null) {
            person = Global.getFactory().createPerson();
            person.setId(IMMORTAL_STAR_GREED);
            final String fullName = Constants.cam_i18n.get("msg_immortal_star_greed");
            // The localized name must contain a hyphen: the text before the first one becomes the
            // first name and the next piece the last name, so "Ab-Cd" gives first "Ab" and last
            // "Cd". With no hyphen, reading name[1] throws ArrayIndexOutOfBoundsException.
            String[] name = fullName.split("-");
            person.getName().setFirst(name[0]);
            person.getName().setLast(name[1]);
            person.setPortraitSprite("graphics/portraits/special/FOB_immortal_star_greed.png");
            person.setFaction("fob");
            person.setImportance(PersonImportance.VERY_HIGH);
            person.addTag("military");
            person.setGender(FullName.Gender.MALE);
            person.setPostId("zealot");
            person.setRankId("messenger");

            person.getMemoryWithoutUpdate().set("$messengerID", IMMORTAL_STAR_GREED);

            ip.addPerson(person);
            ip.checkOutPerson(person, CHECK_OUT_REASON);

        }
        if (!person.getTags().contains(TAG_MESSENGER)) person.addTag(TAG_MESSENGER);
        return person;
    }
    public static PersonAPI getMessengerByID(String id) {
        // Unknown ids return null. The id must not be null, because contentEquals is called on it.
        if (id.contentEquals(MRS_SPIDER)) {
            return getMrsSpider();
        }
        if (id.contentEquals(IMMORTAL_STAR_GREED)) {
            return getGreed();
        }
        return null;
    }

    public static MarketAPI pickMarket() {
        WeightedRandomPicker<MarketAPI> picker = new WeightedRandomPicker<>();
        for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
            // Candidates are fob-faction markets that are visible, real markets rather than
            // condition-only entries, and not flagged with ContactIntel.NO_CONTACTS_ON_MARKET.
            // Each is added once with the picker's default weight.
            if (market.getFactionId().contentEquals("fob") && !market.isHidden() && !market.isPlanetConditionMarketOnly() && !market.getMemoryWithoutUpdate().getBoolean(ContactIntel.NO_CONTACTS_ON_MARKET)) {
                picker.add(market);
            }
        }
        return picker.pick();
    }
}
