/*
 * Tracks whether the player has been transformed, using a Boolean flag in character memory, and
 * evaluates six conditions for that transformation. isPlayerBorken reads the flag as false until
 * setPlayerBorken stores true. TransformCondition.update refreshes its flags from the
 * transformation intel, player memory, the player's relationship with the FOB faction and sector
 * memory, and can write one line per condition to a tooltip. fullyReachedTheConditions and
 * couldStartRecognitionProgress only read those flags, so update must run first for their answers
 * to be current.
 */
package data.scripts.utils.fobs;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.hullmods.FOB_SoulFusionFramework;
import data.scripts.campaign.intel.FOB_BorkenTransformIntel;

import java.awt.Color;

/**
 * 肉蛋白转体计划
 */
public class BorkenTransformer {

    /**
     * Character-memory key holding the transformation flag.
     */
    public static final String MEM_IS_BORKEN_KEY = "$isBorken";

    /**
     * An absent key reads as false; a present value is cast to Boolean.
     */
    public static boolean isPlayerBorken() {
        Boolean isPlayerBorken = (Boolean) Global.getSector().getCharacterData().getMemoryWithoutUpdate().get(MEM_IS_BORKEN_KEY);
        if (isPlayerBorken == null) {
            return false;
        }
        return isPlayerBorken;
    }

    /**
     * Stores true; no method here resets the flag.
     */
    public static void setPlayerBorken() {
        Global.getSector().getCharacterData().getMemoryWithoutUpdate().set(MEM_IS_BORKEN_KEY, true);
    }


    /**
     * Memory keys and cooldown for recognition. update treats recognition as done whenever the
     * completed key exists in sector memory, whatever its value, and reads the cooldown key's
     * expiry as the time left.
     */
    public static class RecognitionProgress {

        /**
         * recognition 的冷却时间（天）
         */
        public static final float RECOGNITION_COOLDOWN = 30f;

        /**
         * memory中冷却剩余时间的key
         */
        public static final String MEM_RECOGNITION_CD = "$FOB_recognition_cd";

        /**
         * memory中recognition完成状态的key
         */
        public static final String MEM_RECOGNITION_COMPLETE = "$FOB_recognition_completed";
    }

    /**
     * All flags start false and only change when update runs.
     */
    public static class TransformCondition {

        public boolean con_hasPch = false;
        public boolean con_meetDeepLevel = false;
        public boolean con_meetPeacefulEvolution = false;
        public boolean con_meetRelationship = false;
        public boolean con_meetWatch = false;
        public boolean con_meetRecognition = false;

        /**
         * 更新条件内容，rootTooltip 不为空时将各条件写入其中
         */
        public void update(TooltipMakerAPI rootTooltip) {
            // The pch flag and the peaceful-evolution count come from the intel object returned by
            // updateOrCreate.
            final FOB_BorkenTransformIntel transformIntel = FOB_BorkenTransformIntel.updateOrCreate();
            con_hasPch = transformIntel.con_hasPch;

            PersonAPI playerPerson = Global.getSector().getPlayerPerson();
            // The relationship is scaled by 100 and rounded, so 1.0 gives 100 and -0.25 gives -25;
            // only 100 or more meets the condition.
            int relationship = Math.round(Global.getSector().getPlayerFaction().getRelationship(Constants.FACTION_FOB) * 100);
            int deepLevel = FOB_SoulFusionFramework.getDeepLevel(playerPerson);
            int watchDays;
            // Watch days are stored as a float in player memory and truncated; an absent key
            // counts as 0 days, and 42 or more meets the condition.
            if (playerPerson.getMemoryWithoutUpdate().contains("$FOB_keepWatching")) {
                watchDays = (int) playerPerson.getMemoryWithoutUpdate().getFloat("$FOB_keepWatching");
            } else {
                watchDays = 0;
            }

            con_meetDeepLevel = deepLevel >= FOB_SoulFusionFramework.MAX_DEEP_AWARENESS_LEVEL;
            con_meetPeacefulEvolution = transformIntel.con_peacefulEvolutionTimes >= FOB_BorkenTransformIntel.CON_MAX_PET;
            con_meetRelationship = relationship >= 100;
            con_meetWatch = watchDays >= 42;

            // Stays empty once recognition is complete; otherwise it holds the cooldown text or
            // the not-yet-eligible text for condition six.
            String con_meetRecognition_preCondition = "";
            con_meetRecognition = Global.getSector().getMemoryWithoutUpdate().contains(RecognitionProgress.MEM_RECOGNITION_COMPLETE);

            if (!con_meetRecognition) {
                if (couldStartRecognitionProgress()) {
                    final int recognitionTime;
                    // The remaining expiry of the cooldown key is truncated, so 12.7 shows as 12;
                    // without the key it shows 0.
                    if (Global.getSector().getMemoryWithoutUpdate().contains(RecognitionProgress.MEM_RECOGNITION_CD)) {
                        recognitionTime = (int) Global.getSector().getMemoryWithoutUpdate().getExpire(RecognitionProgress.MEM_RECOGNITION_CD);
                    } else {
                        recognitionTime = 0;
                    }
                    con_meetRecognition_preCondition = Constants.intel_i18n.format("bt_condition6_tip2", recognitionTime + "");
                } else {
                    con_meetRecognition_preCondition = Constants.intel_i18n.get("bt_condition6_tip1");
                }
            }

            // A null tooltip refreshes the flags only and writes nothing.
            if (rootTooltip != null) {
                Color gray = Misc.getGrayColor();
                Color positive = Misc.getPositiveHighlightColor();

                // Each condition line uses the positive highlight color when met and grey
                // otherwise.
                rootTooltip.addPara(
                    Constants.intel_i18n.get("bt_condition1"),
                    con_hasPch ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);

                rootTooltip.addPara(
                    Constants.intel_i18n.format("bt_condition2", "3", transformIntel.con_peacefulEvolutionTimes + "", "3"),
                    con_meetPeacefulEvolution ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);

                rootTooltip.addPara(
                    Constants.intel_i18n.format("bt_condition3", deepLevel + "", "7"),
                    con_meetDeepLevel ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);

                rootTooltip.addPara(
                    Constants.intel_i18n.format("bt_condition4", relationship + ""),
                    con_meetRelationship ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);

                rootTooltip.addPara(
                    Constants.intel_i18n.format("bt_condition5", watchDays + ""),
                    con_meetWatch ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);

                // Condition six shows the completed text when done, otherwise the cooldown or
                // not-yet-eligible text prepared above.
                rootTooltip.addPara(
                    Constants.intel_i18n.format("bt_condition6",
                        con_meetRecognition
                            ? Constants.intel_i18n.get("bt_condition6_tip3")
                            : con_meetRecognition_preCondition
                    ),
                    con_meetRecognition ? positive : gray,
                    5f
                ).setAlignment(Alignment.MID);
            }
        }

        /**
         * All six flags must hold, recognition included.
         */
        public boolean fullyReachedTheConditions() {
            return con_hasPch
                && con_meetDeepLevel
                && con_meetWatch
                && con_meetPeacefulEvolution
                && con_meetRelationship
                && con_meetRecognition;
        }

        /**
         * 玩家是否能到达开始进行 recognition 的部分条件
         */
        public boolean couldStartRecognitionProgress() {
            // Only the five flags other than recognition are counted; for example, pch, deep level
            // and watch met while the other two fail gives 3, which is enough.
            int preCondition = 0; // 至少达成3个前置条件，才能进行 recognition
            if (con_hasPch) preCondition += 1;
            if (con_meetDeepLevel) preCondition += 1;
            if (con_meetPeacefulEvolution) preCondition += 1;
            if (con_meetRelationship) preCondition += 1;
            if (con_meetWatch) preCondition += 1;
            return preCondition >= 3;
        }


    }
}
