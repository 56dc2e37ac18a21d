/*
 * Puts a person on screen in a bar dialog. It picks a random market person who is not registered
 * as an important person; if there is none, it makes a new "fob" faction person with no rank and
 * the merchant post. The chosen person becomes the interaction target's active person.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.util.List;
import java.util.Map;

/**
 * 随机在酒吧中展示一个市场上的非重要人物的指令，没有可选人物时生成一个FOB商人
 */
public class FOB_PchBarShowPerson extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        // Without a dialog nothing is shown and the command reports false.
        if (dialog == null) return false;

        SectorEntityToken interactionTarget = dialog.getInteractionTarget();
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        WeightedRandomPicker<PersonAPI> picker = new WeightedRandomPicker<>();
        // A target with no market goes straight to the generated person.
        if (interactionTarget.getMarket() != null) {
            List<PersonAPI> peopleCopy = interactionTarget.getMarket().getPeopleCopy();
            for (PersonAPI person : peopleCopy) {
                if (ip.containsPerson(person)) continue;

                // Each candidate is added with the default weight, so all have the same chance.
                picker.add(person);
            }
        }

        PersonAPI person;
        if (picker.isEmpty()) {
            person = Global.getSector().getFaction("fob").createRandomPerson();
            person.setRankId(null);
            person.setPostId(Ranks.POST_MERCHANT);
        } else {
            person = picker.pick();
        }

        interactionTarget.setActivePerson(person);
        dialog.getVisualPanel().showPersonInfo(person, true);
        return true;
    }
}
