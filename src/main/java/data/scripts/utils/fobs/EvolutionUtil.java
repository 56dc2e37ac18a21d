/*
 * Converts the fleet's idle crew, one for one with the "FOB_evolvebowl" commodity, into the
 * "FOB_evolver" commodity. It can post a campaign message, and it adds each result to a running
 * total kept in sector memory. evolve limits the amount with getIdleCrewQuantity and records it
 * through increaseTotalEvolutionInSave. getCrewBonusByTotalEvolution turns that saved total into a
 * bonus capped at 50.
 */
package data.scripts.utils.fobs;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;

import org.apache.log4j.Logger;

public class EvolutionUtil {

    private static final String GLOBAL_MEM_EVOLUTION = "$fob_totalEvolution";

    private static final String MESSAGE_ICON_PATH = "graphics/icons/cargo/FOB_evolver.png";

    private static final String MESSAGE_SOUND_ID = "ui_evolver_birth";

    private static final Logger logger = Global.getLogger(EvolutionUtil.class);

    /**
     * Idle crew is current crew minus the fleet's minimum crew; 120 against 100 gives 20, and
     * anything under 1, including a shortfall, gives 0.
     */
    public static float getIdleCrewQuantity(CampaignFleetAPI fleet) {
        final float curCrew = fleet.getCargo().getCrew();
        final float minCrew = fleet.getFleetData().getMinCrew();
        final float idleCrew = curCrew - minCrew;
        if (idleCrew >= 1) {
            return idleCrew;
        } else {
            return 0f;
        }
    }

    /**
     * crewToEvolve 大于10万时视为异常并记录错误，按10万计算
     *
     * @param crewToEvolve 最大化转换的空闲人员数量
     * @param showMessage 是否显示转换消息
     * @return 转换了多少个进化者
     */
    public static int evolve(CampaignFleetAPI fleet, float crewToEvolve, boolean showMessage) {
        final CargoAPI cargo = fleet.getCargo();
        final float crewQuantity = getIdleCrewQuantity(fleet);
        final float bowlQuantity = cargo.getCommodityQuantity("FOB_evolvebowl");
        // The cap applies before the sect multiplier, so a MOTTA player can still reach 120,000.
        if (crewToEvolve > 100_000) {
            logger.error("Something wrong with peaceful evolution...You'd better call Velmark.");
            crewToEvolve = 100_000;
        }
        if (FOB_Sect.MOTTA.isPlayerSect()) {
            // MOTTA players get 20% more; a request of 10 becomes 12.
            crewToEvolve *= 1.2f;
        }
        // The smallest of idle crew, bowls and request, truncated; idle 20, bowls 15 and request
        // 12 give 12, while any minimum below 1 gives 0.
        final int resultQuantity = (int) Math.min(Math.min(crewQuantity, bowlQuantity), crewToEvolve);
        final int result;
        if (resultQuantity > 0) {
            cargo.removeCrew(resultQuantity);
            cargo.removeCommodity("FOB_evolvebowl", resultQuantity);
            cargo.addCommodity("FOB_evolver", resultQuantity);
            result = resultQuantity;
            if (showMessage) {
                showEvolutionMessage(result);
            }
        } else {
            result = 0;
        }
        // Runs even when nothing converted, adding 0 to the saved total.
        increaseTotalEvolutionInSave(result);
        return result;
    }

    public static void showEvolutionMessage(int evolved) {
        // Title and line come from the "FOB_Intel" strings, with the evolved count highlighted.
        MessageIntel message = new MessageIntel(StringLib.getString(Constants.FILE_PREFIX + "_Intel", "pe_evolution"),Misc.getBasePlayerColor());
        message.addLine(StringLib.getString(Constants.FILE_PREFIX + "_Intel", "pe_battleResult"), Misc.getTextColor(), new String[]{evolved + ""}, new Color[]{Misc.getHighlightColor()});
        message.setIcon(MESSAGE_ICON_PATH);
        message.setSound(MESSAGE_SOUND_ID);
        Global.getSector().getCampaignUI().addMessage(message);
    }

    public static int getTotalEvolutionInSave() {
        if (Global.getSector().getMemoryWithoutUpdate().contains(GLOBAL_MEM_EVOLUTION)) {
            // An absent key reads as 0; a present value is cast to Integer.
            return (Integer) Global.getSector().getMemoryWithoutUpdate().get(GLOBAL_MEM_EVOLUTION);
        }
        return 0;
    }

    public static void increaseTotalEvolutionInSave(int toIncrease) {
        Global.getSector().getMemoryWithoutUpdate().set(GLOBAL_MEM_EVOLUTION, getTotalEvolutionInSave() + toIncrease);
    }

    /**
     * Above 5,000 the bonus rises by 50 for every further 5,000 and is capped at 50: 7,500 gives
     * 25, 10,000 or more gives 50, and 5,000 or less gives 0.
     */
    public static float getCrewBonusByTotalEvolution() {
        final int evolution = getTotalEvolutionInSave();
        if (evolution > 5_000) {
            return Math.min(50, (evolution-5000f)/5000f*50f);
        } else {
            return 0;
        }
    }
}
