package data.scripts.campaign.pch;

import com.fs.starfarer.api.ui.TooltipMakerAPI;
import data.scripts.utils.fobs.ui.StringLib;

public class PchUtil {
    public static StringLib.I18nSection ability_i18n;
    public static StringLib.I18nSection p_i18n;

    public static void createPchCapacityInfo(TooltipMakerAPI tooltip, float width, float pad) {
    }
}
