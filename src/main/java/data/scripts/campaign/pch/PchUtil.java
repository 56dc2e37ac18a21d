/*
 * Holds the two string sections the PCH text is read from, and builds the capacity lines that PCH
 * tooltips share from the manager's stored quantity and capacity.
 */
package data.scripts.campaign.pch;

import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.ui.StringLib;

/**
 * Strings and shared tooltip parts of the PCH.
 */
public class PchUtil {
    public static final StringLib.I18nSection p_i18n = new StringLib.I18nSection("FOB_campaign", "pch", true);
    public static final StringLib.I18nSection ability_i18n = new StringLib.I18nSection("FOB_campaign", "pchAbility", true);

    /**
     * Stored against maximum quantity, and the overflow past it, if any.
     */
    public static void createPchCapacityInfo(TooltipMakerAPI tooltip, float width, float pad) {
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        // Fuel counts toward the stored quantity, so 1100 stored against the level 0 capacity of
        // 1000 leaves an overflow of 100, shown in the negative colour; both shown numbers are cut
        // to whole units.
        float overflow = manager.getCurCargoQuantity() - manager.getMaxCargoQuantity();
        tooltip.addPara(p_i18n.get("capacity"), pad, Misc.getHighlightColor(),
                (int) manager.getCurCargoQuantity() + "", (int) manager.getMaxCargoQuantity() + "");
        if (overflow > 0f) {
            tooltip.addPara(p_i18n.get("current_exceed"), pad, Misc.getNegativeHighlightColor(), (int) overflow + "");
        }
    }
}
