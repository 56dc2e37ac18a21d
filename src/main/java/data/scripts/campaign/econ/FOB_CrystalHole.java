/*
 * Adds a flat 0.5 to the market's accessibility while its memory holds $fob_stationCharged, and
 * shows that state in the tooltip. apply and unapply use the same id, so the modifier can be added
 * and removed as a pair. The tooltip checks the same flag and reads its expiry, so the +50% and
 * the days left it shows follow what apply grants.
 */
package data.scripts.campaign.econ;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.econ.BaseMarketConditionPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.Constants;

public class FOB_CrystalHole extends BaseMarketConditionPlugin {
    @Override
    public void apply(String id) {
        if (this.market.getMemoryWithoutUpdate().contains("$fob_stationCharged")) {
            this.market.getAccessibilityMod().modifyFlat(id, 0.5f, this.getName());
        }
    }

    @Override
    public void unapply(String id) {
        this.market.getAccessibilityMod().unmodify(id);
    }

    @Override
    public void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {
        if (this.market.getMemoryWithoutUpdate().contains("$fob_stationCharged")) {
            tooltip.addPara(Constants.cam_i18n.get("starEnergyCharged") + ".", Misc.getHighlightColor(), 10f);
            tooltip.addPara("%s " + Global.getSettings().getString("vanilla", "accessibility") + ".", 3f, Misc.getHighlightColor(), "+50%");
            // The memory expiry is cast to int, so 2.9 days remaining displays as 2.
            tooltip.addPara(Constants.cam_i18n.get("remainDays") + ".", 3f, Misc.getNegativeHighlightColor(), (int) this.market.getMemoryWithoutUpdate().getExpire("$fob_stationCharged") + "");
        } else {
            tooltip.addPara(Constants.cam_i18n.get("starEnergyNotCharged"), Misc.getNegativeHighlightColor(), 10f);

        }
    }

}
