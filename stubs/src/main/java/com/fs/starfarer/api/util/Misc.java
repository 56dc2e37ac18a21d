// Stand-in for the game's Misc helpers, written from this mod's calls: distances, angles, colours and joined text.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import java.awt.Color;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public class Misc {
    public static final Vector2f ZERO = new Vector2f();
    /** Map units in one light-year. */
    public static final float UNITS_PER_LY = 2000f;

    public static float interpolate(float from, float to, float f) {
        return from + (to - from) * f;
    }

    public static Color interpolateColor(Color from, Color to, float f) {
        f = Math.max(0f, Math.min(1f, f));
        return new Color((int) interpolate(from.getRed(), to.getRed(), f), (int) interpolate(from.getGreen(), to.getGreen(), f),
                (int) interpolate(from.getBlue(), to.getBlue(), f), (int) interpolate(from.getAlpha(), to.getAlpha(), f));
    }

    public static Vector2f interpolateVector(Vector2f from, Vector2f to, float f) {
        return new Vector2f(interpolate(from.x, to.x, f), interpolate(from.y, to.y, f));
    }

    public static Color scaleAlpha(Color color, float f) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(),
                Math.max(0, Math.min(255, (int) (color.getAlpha() * f))));
    }

    public static float normalizeAngle(float angle) {
        float a = angle % 360f;
        return a < 0f ? a + 360f : a;
    }

    /** Moves curr toward dest by (minSpeed + distance * diffSpeed) * amount, without passing it. */
    public static float approach(float curr, float dest, float minSpeed, float diffSpeed, float amount) {
        float step = (minSpeed + Math.abs(dest - curr) * diffSpeed) * amount;
        return curr < dest ? Math.min(dest, curr + step) : Math.max(dest, curr - step);
    }

    public static float getDistanceLY(Vector2f from, Vector2f to) {
        return (float) Math.hypot(from.x - to.x, from.y - to.y) / UNITS_PER_LY;
    }

    public static float getDistanceToPlayerLY(Vector2f locInHyperspace) {
        return getDistanceLY(Global.getSector().getPlayerFleet().getLocationInHyperspace(), locInHyperspace);
    }

    public static String getAndJoined(List<String> strings) {
        if (strings.size() <= 1) {
            return String.join("", strings);
        }
        return String.join(", ", strings.subList(0, strings.size() - 1)) + " and " + strings.get(strings.size() - 1);
    }

    public static String getDGSCredits(float credits) {
        return String.format("%,d¢", (int) credits);
    }

    public static String getRoundedValue(float value) {
        return Math.abs(value - Math.round(value)) < 0.005f ? String.valueOf(Math.round(value))
                : String.format("%.2f", value).replaceAll("0+$", "");
    }

    public static void setMentored(PersonAPI person, boolean mentored) {
        person.getMemoryWithoutUpdate().set("$mentored", mentored);
    }

    /**
     * These text colours are fixed values in this stub, whereas the game's Misc takes them from
     * its loaded settings.
     */
    public static Color getTextColor() {
        return new Color(210, 220, 225);
    }

    public static Color getGrayColor() {
        return new Color(128, 128, 128);
    }

    public static Color getHighlightColor() {
        return new Color(255, 200, 0);
    }

    public static Color getNegativeHighlightColor() {
        return new Color(255, 70, 50);
    }

    public static Color getPositiveHighlightColor() {
        return new Color(120, 220, 60);
    }

    public static Color getBasePlayerColor() {
        return Global.getSettings().getBasePlayerColor();
    }

    public static Color getBrightPlayerColor() {
        return getBasePlayerColor().brighter();
    }

    public static Color getDarkPlayerColor() {
        return getBasePlayerColor().darker();
    }

    /** A rule command's parameter: a literal, or a $variable read from the memory map ($global.x, $player.x, $x). */
    public static class Token {
        public String string;

        public Token(String string) {
            this.string = string;
        }

        public String getString(Map<String, MemoryAPI> memoryMap) {
            if (!string.startsWith("$")) {
                return string;
            }
            int dot = string.indexOf('.');
            String scope = dot < 0 ? "local" : string.substring(1, dot);
            MemoryAPI memory = memoryMap.get(scope);
            if (memory == null) {
                memory = memoryMap.get("local");
            } else {
                return memory.getString(dot < 0 ? string : "$" + string.substring(dot + 1));
            }
            return memory == null ? null : memory.getString(string);
        }

        public int getInt(Map<String, MemoryAPI> memoryMap) {
            return (int) Float.parseFloat(getString(memoryMap));
        }

        public boolean getBoolean(Map<String, MemoryAPI> memoryMap) {
            return Boolean.parseBoolean(getString(memoryMap));
        }
    }
}
