/*
 * A bar conversation, never offered at any market, with a contact from the "fob" faction that
 * walks through a chain of numbered dialog steps. addPromptAndOption regenerates the person for
 * the market and adds the entry option; init then starts the chain at PROMPT. Each OptionID then
 * advances through optionSelected, which clears and rebuilds the options every time. Only the S4_1
 * step has effects: it sets this market as the relay center, registers the contact and marks the
 * event as used.
 */
package data.scripts.campaign.bar;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.ids.Voices;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventWithPerson;
import com.fs.starfarer.api.impl.campaign.intel.contacts.ContactIntel;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.util.Map;

@Deprecated
@SuppressWarnings("deprecation")
public class FOB_PchBarEvent extends BaseBarEventWithPerson {
    /**
     * Every player-facing string is looked up by key from the "pch_bar" section.
     */
    private static final StringLib.I18nSection i18n = new StringLib.I18nSection("pch_bar");

    /**
     * Each constant is both the data carried by an option and the state optionSelected switches
     * on; S3_1 and S3_2 lead to the same next step.
     */
    private enum OptionID {
        PROMPT,
        S1_1, S2_1, S3_1, S3_2, S4_1,
        LEAVE, NORMAL_LEAVE
    }

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        // Disabled: never shown at any market.
        return false;
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        super.addPromptAndOption(dialog, memoryMap);
        // The person is rebuilt for the current market before the prompt text appears.
        regen(dialog.getInteractionTarget().getMarket());

        TextPanelAPI text = dialog.getTextPanel();
        text.addPara(i18n.get("prompt_t"));

        dialog.getOptionPanel().addOption(i18n.get("prompt_o"), this, new Color(50, 255, 197), null);
    }

    @Override
    public void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        super.init(dialog, memoryMap);
        // done is reset here so a new conversation does not end at once.
        done = false;
        dialog.getVisualPanel().showPersonInfo(person, true);
        // The conversation starts by running the PROMPT branch directly, with no option text.
        optionSelected(null, OptionID.PROMPT);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // Data of any other type is ignored, including the event object used as the entry option's
        // data.
        if (!(optionData instanceof OptionID)) return;
        OptionID option = (OptionID) optionData;

        OptionPanelAPI options = dialog.getOptionPanel();
        TextPanelAPI text = dialog.getTextPanel();
        // Options are cleared before each step, so only the current step's choices are shown.
        options.clearOptions();

        switch (option) {
            case PROMPT:
                // Only players at least FAVORABLE with the person's faction can go on; anyone else
                // gets a single leave option.
                if (Global.getSector().getPlayerFaction().isAtWorst(getPersonFaction(), RepLevel.FAVORABLE)) {
                    text.addPara(i18n.get("s1_t1"));
                    options.addOption(i18n.get("s1_o1"), OptionID.S1_1);
                    options.addOption(i18n.get("s1_o2"), OptionID.LEAVE);
                } else {
                    text.addPara(i18n.get("s1_t0"));
                    options.addOption(i18n.get("s0_leave"), OptionID.NORMAL_LEAVE);
                }
                break;

            case S1_1:
                text.addPara(i18n.get("s2_t1"));
                options.addOption(i18n.get("s2_o1"), OptionID.S2_1);
                options.addOption(i18n.get("s2_o2"), OptionID.LEAVE);
                break;

            case S2_1:
                text.addPara(i18n.get("s3_t1"));
                options.addOption(i18n.get("s3_o1"), OptionID.S3_1);
                options.addOption(i18n.get("s3_o2"), OptionID.S3_2);
                options.addOption(i18n.get("s3_o3"), OptionID.LEAVE);
                break;

            case S3_1:
            case S3_2:
                text.addPara(i18n.get("s4_t1"));
                options.addOption(i18n.get("s4_o1"), OptionID.S4_1);
                options.addOption(i18n.get("s4_o2"), OptionID.LEAVE);
                break;

            case S4_1:
                text.addPara(i18n.get("s5_t1"));
                FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
                // The market and text panel are passed so the manager can set this market as the
                // relay center and report it in the dialog.
                manager.setRelayCenter(market, text);
                BarEventManager.getInstance().notifyWasInteractedWith(this);
                // A probability of 1f is passed for adding this person as a potential contact.
                ContactIntel.addPotentialContact(1f, person, market, text);
                text.addPara(i18n.get("ability"), Misc.getPositiveHighlightColor());
                options.addOption(i18n.get("s0_leave"), OptionID.NORMAL_LEAVE);
                break;

            case LEAVE:
                // LEAVE prints a farewell line and then falls through to close the event exactly
                // as NORMAL_LEAVE does.
                text.addPara(i18n.get("s0_t"));
                // fall-through
            case NORMAL_LEAVE:
                // Setting noContinue and done hands control back from the event to the bar.
                noContinue = true;
                done = true;
                break;
        }
    }

    @Override
    protected PersonAPI createPerson() {
        // Marks the generated person as highly important, with a business voice and "trade" and
        // "underworld" tags.
        PersonAPI person = super.createPerson();
        person.setImportance(PersonImportance.HIGH);
        person.setVoice(Voices.BUSINESS);
        person.addTag("trade");
        person.addTag("underworld");
        return person;
    }

    @Override
    protected String getPersonFaction() {
        return "fob";
    }

    @Override
    protected String getPersonRank() {
        return Ranks.SPACE_LIEUTENANT;
    }

    @Override
    protected String getPersonPost() {
        return Ranks.POST_INVESTOR;
    }
}
