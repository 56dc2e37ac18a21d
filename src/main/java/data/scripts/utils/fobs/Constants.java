/*
 * Shared localisation sections and fixed string ids used across the mod. Each I18nSection is given
 * a category name first; the ids name the mod, faction, skill, memory keys, file prefix and item.
 */
package data.scripts.utils.fobs;

import data.scripts.utils.fobs.ui.StringLib;

/**
 * 封包定义的常量
 */
public class Constants {


    public static final StringLib.I18nSection sys_i18n = new StringLib.I18nSection(
        "FOB_shipSystem",
        "",
        false
    );

    public static final StringLib.I18nSection cam_i18n = new StringLib.I18nSection(
        "FOB_campaign",
        "",
        false
    );

    public static final StringLib.I18nSection intel_i18n = new StringLib.I18nSection(
        "FOB_Intel",
        "",
        false
    );

    public static final StringLib.I18nSection mod_i18n = new StringLib.I18nSection(
        "FOB_hullMod",
        "",
        false
    );

    /**
     * MOD_ID and FACTION_FOB hold the same value; BorkenTransformer uses FACTION_FOB for the
     * player's relationship lookup.
     */
    public static final String MOD_ID = "fob";

    public static final String FACTION_FOB = "fob";

    public static final String MENTAL_HEALER = "mentalhealer";

    public static final String MEM_IS_DOCTOR = "$psy_isDoctor";

    public static final String MEM_IS_MARKET_UNDER_CHARGE = "$fob_stationCharged";

    /**
     * EvolutionUtil joins this with "_Intel" to pick its string category.
     */
    public static final String FILE_PREFIX = "FOB";

    /**
     * Same id that EvolutionUtil adds to cargo as a literal string.
     */
    public static final String ITEM_EVOLVER = "FOB_evolver";

}
