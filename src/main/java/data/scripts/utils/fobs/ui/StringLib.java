/*
 * Localization and number-formatting helpers built on the game's settings strings, which are
 * looked up by category and key. I18nSection fixes a category and key prefix so callers pass only
 * the rest of the key. The static format, getString and convertToString methods serve it and other
 * classes.
 */
package data.scripts.utils.fobs.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.util.Misc;

import de.unkrig.commons.nullanalysis.Nullable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StringLib {
    public static class I18nSection {
        private String category;
        private String keyPrefix;
        public I18nSection(String category, String keyPrefix, boolean add_ToPrefix) {
            this.category = category;
            // With add_ToPrefix the prefix gets a trailing underscore, so prefix "ship" with
            // get("name") looks up key "ship_name".
            this.keyPrefix = keyPrefix +  (add_ToPrefix ? "_" : "");
        }
        public I18nSection(String category) {
            this(category, "", false);
        }
        public String format(String keyMainBody, @Nullable Object... args) {
            // With arguments the lookup goes through StringLib.format, which returns null on any
            // failure. Without them getString is called directly and its exceptions propagate.
            if (args != null && args.length > 0) {
                return StringLib.format(this.category,this.keyPrefix + keyMainBody, args);
            }
            return Global.getSettings().getString(this.category, this.keyPrefix + keyMainBody);
        }
        public String get(String keyMainBody) {
            return format(keyMainBody);
        }
        /**
         * Works like format but ignores keyPrefix and uses the key as given.
         */
        public String nm_format(String key, @Nullable Object... args) {
            if (args != null && args.length > 0) {
                return StringLib.format(this.category,key, args);
            }
            return Global.getSettings().getString(this.category, key);
        }
    }

    //<editor-fold desc="Color">
    public static final Color DEBUFF_STRING_COLOR = new Color(255,50,50);
    public static final Color BUFF_STRING_COLOR = new Color(50,255,50);
    //</editor-fold>

    //<editor-fold desc="format">
    public static String format(final String category, final String id, final Object... args) {
        // Any exception, whether from the lookup or from String.format, yields null instead.
        try {
            return String.format(Global.getSettings().getString(category, id), args);
        }
        catch (Exception e) {
            return null;
        }
    }
    public static class Category {
        public static final String HULLMOD = "FOB_hullMod";
    }
    public static String getString(final String category, final String id) {
        return Global.getSettings().getString(category, id);
    }
    public static String convertToString(float value) {
        return convertToString(value, 1);
    }
    public static String convertToString(float value, int digit) {
        // Values within 0.0001 of a whole number print as that integer, so 3.00005 gives "3".
        // Others use digit decimals, so 12.34 with digit 1 gives "12.3", following the default
        // locale's number format.
        if (Math.abs(Math.round(value)-value) < 0.0001f) {
            return String.format("%d",Math.round(value));
        }
        return String.format("%."+digit+"f",value);
    }
    public static String blockHullMods(String... hullModIDs) {
        List<String> names = new ArrayList<>();
        for (String hullMod : hullModIDs) {
            names.add(Global.getSettings().getHullModSpec(hullMod).getDisplayName());
        }
        // The notCompatibleWith template from FOB_hullMod receives the display names, joined by
        // Misc.getAndJoined, as its single argument.
        return String.format(getString(Category.HULLMOD, "notCompatibleWith"), Misc.getAndJoined(names));
    }
    //</editor-fold>
}
