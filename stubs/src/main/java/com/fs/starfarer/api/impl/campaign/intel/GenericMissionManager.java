// Stand-in for the game's GenericMissionManager, written from this mod's calls: a sector script that every few days asks
// its creators, picked by weight, for a new mission.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import java.util.ArrayList;
import java.util.List;

public class GenericMissionManager implements EveryFrameScript {
    public final List<GenericMissionCreator> creators = new ArrayList<>();
    private final IntervalUtil interval = new IntervalUtil(1f, 3f);

    public static GenericMissionManager getInstance() {
        for (EveryFrameScript script : Global.getSector().getScripts()) {
            if (script instanceof GenericMissionManager) {
                return (GenericMissionManager) script;
            }
        }
        GenericMissionManager manager = new GenericMissionManager();
        Global.getSector().addScript(manager);
        return manager;
    }

    public void addMissionCreator(GenericMissionCreator creator) {
        creators.add(creator);
    }

    public boolean hasMissionCreator(Class creatorClass) {
        for (GenericMissionCreator creator : creators) {
            if (creatorClass.isInstance(creator)) {
                return true;
            }
        }
        return false;
    }

    public void advance(float amount) {
        interval.advance(Global.getSector().getClock().convertToDays(amount));
        if (!interval.intervalElapsed()) {
            return;
        }
        WeightedRandomPicker<GenericMissionCreator> picker = new WeightedRandomPicker<>();
        for (GenericMissionCreator creator : creators) {
            if (creator.getMissionFrequencyWeight() > 0f) {
                picker.add(creator, creator.getMissionFrequencyWeight());
            }
        }
        GenericMissionCreator creator = picker.pick();
        EveryFrameScript mission = creator == null ? null : creator.createMissionIntel();
        if (mission instanceof IntelInfoPlugin && !mission.isDone()) {
            Global.getSector().getIntelManager().addIntel((IntelInfoPlugin) mission, true);
        }
    }

    public boolean isDone() {
        return false;
    }

    public boolean runWhilePaused() {
        return false;
    }

    public interface GenericMissionCreator {
        EveryFrameScript createMissionIntel();

        float getMissionFrequencyWeight();
    }
}
