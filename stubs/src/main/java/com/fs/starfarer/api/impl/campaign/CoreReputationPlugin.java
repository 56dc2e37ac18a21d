// Stand-in for the game's CoreReputationPlugin parts, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.awt.Color;

public class CoreReputationPlugin {
    /** Prints a reputation change into the text panel or tooltip given. */
    public static void addAdjustmentMessage(float delta, FactionAPI faction, PersonAPI person, CargoAPI cargo,
                                            TextPanelAPI text, TooltipMakerAPI info, Color tc, boolean withCurrent,
                                            float pad) {
        // Names the faction by its id rather than its display name as the game does, and ignores
        // tc and withCurrent.
        String line = "Relationship with " + faction.getId() + (delta >= 0 ? " improved by " : " reduced by ")
                + Math.round(Math.abs(delta) * 100f);
        if (text != null) {
            text.addPara(line);
        }
        if (info != null) {
            info.addPara(line, pad);
        }
    }

    public static class MissionCompletionRep {
        public final float successDelta, failureDelta;
        public final RepLevel successLimit, failureLimit;

        public MissionCompletionRep(float successDelta, RepLevel successLimit, float failureDelta, RepLevel failureLimit) {
            this.successDelta = successDelta;
            this.successLimit = successLimit;
            this.failureDelta = failureDelta;
            this.failureLimit = failureLimit;
        }
    }

    public static class RepActionEnvelope {
        public final RepActions action;
        public final Object param;

        /**
         * Keeps only action and param; the game's envelope also keeps the message, text and both
         * flags.
         */
        public RepActionEnvelope(RepActions action, Object param, CommMessageAPI message, TextPanelAPI text,
                                 boolean addMessageOnNoChange, boolean withMessage) {
            this.action = action;
            this.param = param;
        }
    }

    public static enum RepActions {
        MISSION_SUCCESS, MISSION_FAILURE;
    }
}
