/*
 * Runs one rule action named by the first token, for a recognition conversation: choosing and
 * showing a messenger, gating the option, a three-question quiz, and the final success or cooldown
 * flags. Messenger and quiz state live in local memory, outcome flags in global memory.
 * initQuestions must run first, since it stores the QuestionsData that score and nextQuestion read
 * back. Only shouldShow returns a real result; every other action returns false.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.fobs.BorkenTransformer;
import data.scripts.utils.fobs.Messengers;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * FOB兼容的动作选择
 * 大致包含如下：
 * 1.pickMessenger: 按种子和月份从贪爱宇星和蜘蛛女士中选一个作为$messengerID(本地存储)
 * 2.shouldShow: 开发模式或满足识别条件时返回true
 * 3.showMessenger: 展示$messengerID对应的人物
 * 4.initQuestions: 随机初始化一些问题编号 - questionId : 1-3，并提出第一个问题
 * 5.score: 累加得分
 * 6.nextQuestion: 询问下一个问题，或者说在问题都没了的情况下按得分(>=2)判定并结束选择
 * 7.success: 记录识别完成
 * 8.fail: 设置30天的冷却
 */
public class FOB_MessengerActions extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        String action = params.get(0).getString(memoryMap);
        MemoryAPI globalMem = memoryMap.get(MemKeys.GLOBAL);
        MemoryAPI localMem = memoryMap.get("local");

        switch (action) {
            case "pickMessenger":
                // The seed is the sector seed hash plus the current month, so the messenger stays
                // the same for a whole month in one game and may change the next month. The first
                // draw hardly differs between neighbouring seeds, so it is skipped.
                Random random = new Random(Global.getSector().getSeedString().hashCode() + Global.getSector().getClock().getMonth());
                random.nextInt();
                String messengerID;
                // One seed yields the same boolean on every call during that month, so repeated
                // visits show the same messenger.
                if (random.nextBoolean()) {
                    messengerID = "FOB_mrs_spider";
                } else {
                    messengerID = "FOB_immortal_star_greed";
                }
                localMem.set("$messengerID", messengerID, 0f);
                break;
            case "shouldShow":
                BorkenTransformer.TransformCondition condition = new BorkenTransformer.TransformCondition();
                // update(null) fills the condition before couldStartRecognitionProgress is read;
                // dev mode shows the option regardless.
                condition.update(null);
                return Global.getSettings().isDevMode() || condition.couldStartRecognitionProgress();
            case "showMessenger":
                String storedMessengerID = localMem.getString("$messengerID");
                PersonAPI messenger;
                // Any stored ID other than the two known ones falls back to getMrsSpider.
                if (storedMessengerID.contentEquals("FOB_mrs_spider")) {
                    messenger = Messengers.getMrsSpider();
                } else if (storedMessengerID.contentEquals("FOB_immortal_star_greed")) {
                    messenger = Messengers.getGreed();
                } else {
                    messenger = Messengers.getMrsSpider();
                }
                dialog.getVisualPanel().showPersonInfo(messenger);
                // Stores the messenger's first name so rule text can use $messengerName.
                localMem.set("$messengerName", messenger.getName().getFirst(), 0f);
                break;
            case "success":
                // Set with no expiry, unlike the failure flag below, which gets
                // RECOGNITION_COOLDOWN as its expiry.
                globalMem.set("$FOB_recognition_completed", true);
                break;
            case "fail":
                globalMem.set("$FOB_recognition_cd", true, BorkenTransformer.RecognitionProgress.RECOGNITION_COOLDOWN);
                break;
            case "initQuestions":
                QuestionsData questionsData = QuestionsData.initQuestions(localMem);
                localMem.set("$fob_question", questionsData.nextQuestionKey(), 0f);
                // FireBest picks the FOBQuestionPick rule, which reads $fob_question, so the key
                // is set before firing.
                FireBest.fire(null, dialog, memoryMap, "FOBQuestionPick");
                break;
            case "score":
                // The second token is added as is, so a negative value lowers the score; the total
                // is mirrored into $fob_question_score for rule text.
                int score = params.get(1).getInt(memoryMap);
                questionsData = QuestionsData.getData(localMem);
                questionsData.score += score;
                localMem.set("$fob_question_score", questionsData.score, 0f);
                break;
            case "nextQuestion":
                questionsData = QuestionsData.getData(localMem);
                if (questionsData.hasQuestions()) {
                    localMem.set("$fob_question", questionsData.nextQuestionKey(), 0f);
                    FireBest.fire(null, dialog, memoryMap, "FOBQuestionPick");
                } else {
                    // A total of at least 2 passes: answers worth 1, 0 and 1 give 2 and set true,
                    // while 1, 0, 0 give 1 and set false.
                    localMem.set("$fob_is_recognized", questionsData.score >= 2, 0f);
                    FireBest.fire(null, dialog, memoryMap, "FOBQuestionEnd");
                }
                break;
        }
        return false;
    }

    /**
     * Quiz state kept as one object in local memory: the remaining question numbers and the
     * running score.
     */
    private static class QuestionsData {
        private static final String MEM_KEY = "$fob_questionsData";

        public static QuestionsData initQuestions(MemoryAPI memory) {
            QuestionsData data = new QuestionsData();
            memory.set(MEM_KEY, data, 0f);
            return data;
        }

        public static QuestionsData getData(MemoryAPI memory) {
            // Returns what initQuestions stored; score and nextQuestion depend on it having run in
            // the same local memory.
            return (QuestionsData) memory.get(MEM_KEY);
        }

        private WeightedRandomPicker<String> questionIndexPicker = new WeightedRandomPicker<>();
        public int score;

        /**
         * Each new instance starts with the numbers 1 to 3, all with the same weight.
         */
        public QuestionsData() {
            questionIndexPicker.add("1");
            questionIndexPicker.add("2");
            questionIndexPicker.add("3");
        }

        public boolean hasQuestions() {
            return !questionIndexPicker.isEmpty();
        }

        public String nextQuestionKey() {
            // pickAndRemove draws a remaining number at random and removes it, so keys
            // fob_question_1 to 3 come in random order without repeats and hasQuestions turns
            // false after three draws.
            return "fob_question_" + questionIndexPicker.pickAndRemove();
        }
    }
}
