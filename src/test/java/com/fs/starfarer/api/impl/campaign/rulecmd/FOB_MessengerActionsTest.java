/*
 * Runs FOB_MessengerActions through its string sub-commands, the way the messenger dialog's rules
 * would. Each test starts from a new Sector and an empty FireBest record. The sub-commands share
 * state only through the dialog's local memory. pickMessenger writes $messengerID. initQuestions,
 * score and nextQuestion step through a three-question quiz and set $fob_question_score and
 * $fob_is_recognized. Then success or fail records the outcome in global memory, where
 * TransformCondition and the cooldown key can see it.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.util.Misc;
import data.scripts.campaign.intel.FOB_BorkenTransformIntel;
import data.scripts.utils.fobs.BorkenTransformer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.StandIn;

class FOB_MessengerActionsTest {
    private Sector sector;
    private InteractionDialogAPI dialog;
    private Map<String, MemoryAPI> memoryMap;

    @BeforeEach
    void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        // FIRED is static, so without this clear the triggers of an earlier test would break the
        // exact order check.
        FireBest.FIRED.clear();
        dialog = StandIn.of(InteractionDialogAPI.class);
        memoryMap = new RuleBasedInteractionDialogPluginImpl("messengerDialog").getMemoryMap();
    }

    /**
     * Each string becomes one Misc.Token, and the first token names the sub-command.
     */
    private boolean run(String... params) {
        List<Misc.Token> tokens = Arrays.stream(params).map(Misc.Token::new).collect(Collectors.toList());
        return new FOB_MessengerActions().execute("rule", dialog, tokens, memoryMap);
    }

    private MemoryAPI local() {
        return memoryMap.get("local");
    }

    /** Answers the three questions with these points each, and returns the questions asked. */
    private Set<Object> quiz(String... points) {
        // The result is compared with an unordered Set, so only the three distinct questions
        // matter, not the order they were asked in.
        Set<Object> asked = new LinkedHashSet<>();
        run("initQuestions");
        for (String point : points) {
            // The question is read before score and nextQuestion, because nextQuestion replaces
            // it.
            asked.add(local().get("$fob_question"));
            run("score", point);
            run("nextQuestion");
        }
        return asked;
    }

    @Test
    void aRecognisedPlayerCompletesTheRecognition() {
        run("pickMessenger");
        run("showMessenger");
        PersonAPI messenger = sector.getImportantPeople().getPerson(local().getString("$messengerID"));
        assertSame(messenger, StandIn.calls(dialog.getVisualPanel(), "showPersonInfo").get(0)[0]);
        assertEquals(messenger.getName().getFirst(), local().get("$messengerName"));

        // Answers worth 1, 0 and 1 add up to a score of 2, and that score counts as recognised.
        assertEquals(Set.of("fob_question_1", "fob_question_2", "fob_question_3"), quiz("1", "0", "1"));
        // FOBQuestionEnd fires only after the last answered question, following three picks.
        assertEquals(List.of("FOBQuestionPick", "FOBQuestionPick", "FOBQuestionPick", "FOBQuestionEnd"), FireBest.FIRED);
        assertEquals(2, local().get("$fob_question_score"));
        assertEquals(true, local().get("$fob_is_recognized"));

        run("success");
        // A new TransformCondition picks up the recorded success when update runs.
        BorkenTransformer.TransformCondition condition = new BorkenTransformer.TransformCondition();
        condition.update(null);
        assertTrue(condition.con_meetRecognition);
    }

    @Test
    void theMessengerChangesFromMonthToMonth() {
        Set<Object> messengers = new LinkedHashSet<>();
        for (int month = 0; month < 12; month++) {
            // Over twelve months spaced 30 days apart, exactly two different messengers appear.
            sector.clock.elapsedDays = 30f * month;
            run("pickMessenger");
            messengers.add(local().get("$messengerID"));
        }
        assertEquals(2, messengers.size());
    }

    @Test
    void aWrongAnswerStartsTheThirtyDayCooldown() {
        quiz("1", "0", "0");
        assertEquals(false, local().get("$fob_is_recognized"));

        run("fail");
        MemoryAPI global = sector.getMemoryWithoutUpdate();
        assertEquals(30f, global.getExpire("$FOB_recognition_cd"));
        // At 10 advance units per day, the key survives 29 days and is gone at 30, which matches
        // its 30-day expiry. A failure never sets the completed key.
        sector.advance(29 * 10f);
        assertTrue(global.contains("$FOB_recognition_cd"));
        sector.advance(1 * 10f);
        assertFalse(global.contains("$FOB_recognition_cd"));
        assertFalse(global.contains("$FOB_recognition_completed"));
    }

    @Test
    void theMessengerShowsOnceThreeConditionsHold() {
        assertFalse(run("shouldShow"));
        // All three conditions are needed: a PCH, three peaceful evolutions and a relationship of
        // 1 with fob.
        FOB_BorkenTransformIntel.updateOrCreate().con_hasPch = true;
        FOB_BorkenTransformIntel.updateOrCreate().con_peacefulEvolutionTimes = 3;
        sector.getPlayerFaction().setRelationship("fob", 1f);
        assertTrue(run("shouldShow"));
    }
}
