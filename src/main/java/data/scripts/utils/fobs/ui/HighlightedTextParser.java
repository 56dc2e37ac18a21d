/*
 * Turns text with inline markers such as @[text] into a format string plus parallel arrays of
 * highlight strings and colors for game tooltips and text panels. The constructor does all the
 * parsing: each marker becomes %s in the format string and its text becomes a highlight. An
 * optional (color) prefix sets that highlight's color, and markers holding just %s take the next
 * override argument. The addPara methods pass the results to TooltipMakerAPI.addPara, either
 * directly or wrapped in a text-panel tooltip; dropFormat can first bake the highlights into plain
 * text.
 */
package data.scripts.utils.fobs.ui;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class HighlightedTextParser {
    /**
     * The match is non-greedy, so each marker ends at the first ']' and a highlight cannot itself
     * contain ']'.
     */
    private static final Pattern PARSE_PATTERN = Pattern.compile("@\\[(.*?)]");
    private String formatted;
    private String[] highlights;
    private Color[] highlightColors;

    public HighlightedTextParser(String raw, String... overrides) {
        Matcher matcher = PARSE_PATTERN.matcher(raw);
        List<String> hlStrings = new ArrayList<>();
        List<Color> hlColors = new ArrayList<>();

        Color hlColorByDefault = Misc.getHighlightColor();
        int overrideIndex = 0;

        // For example, "Deal @[(red)50] damage to @[%s]" with override "shields" yields format
        // "Deal %s damage to %s", highlights ["50", "shields"] and colors [red, default
        // highlight].
        while (matcher.find()) {
            String highlight = matcher.group(1);

            Color targetHighlightColor = hlColorByDefault;
            if (highlight.startsWith("(")) {
                int indexOfEnd = highlight.indexOf(")");
                // Requires a non-empty color name and some text after ')'. "@[()x]" and "@[(red)]"
                // therefore keep the whole marker text, parentheses included, with the default
                // color.
                if (indexOfEnd > 1 && indexOfEnd != highlight.length() - 1) {
                    Color convertedColor = convertStringToColor(highlight.substring(1, indexOfEnd));
                    // An unrecognized color name also leaves the prefix in the text, while a
                    // malformed numeric color throws from convertStringToColor.
                    if (convertedColor != null) {
                        targetHighlightColor = convertedColor;
                        highlight = highlight.substring(indexOfEnd + 1);
                    }
                }
            }
            if (overrides != null && overrideIndex < overrides.length) {
                // Overrides are used only by markers whose text is exactly %s, even after a color
                // prefix is stripped, and they are taken in order. Once they run out, further %s
                // markers keep "%s" as their highlight text.
                if (highlight.contentEquals("%s")) {
                    highlight = overrides[overrideIndex++];
                }
            }
            hlStrings.add(highlight);
            hlColors.add(targetHighlightColor);
        }

        // Any other % in the raw text stays in the format string, where dropFormat's String.format
        // will read it as a format specifier.
        formatted = matcher.replaceAll("%s");
        highlights = hlStrings.toArray(new String[0]);
        highlightColors = hlColors.toArray(new Color[0]);
        matcher.reset();
    }

    public static HighlightedTextParser parse(String raw, @Nullable String... overrides) {
        return new HighlightedTextParser(raw, overrides);
    }

    public void dropFormat() {
        // Substitutes the highlights back into the text and clears both arrays, so later addPara
        // calls take the plain, unhighlighted branch.
        this.formatted = String.format(this.formatted, (Object[]) this.highlights);
        this.highlights = null;
        this.highlightColors = null;
    }

    public LabelAPI addPara(TooltipMakerAPI tooltip, float pad) {
        if (highlights != null) {
            if (highlightColors != null) {
                return tooltip.addPara(formatted, pad, highlightColors, highlights);
            } else {
                return tooltip.addPara(formatted, pad, Misc.getHighlightColor(), highlights);
            }
        }
        return tooltip.addPara(formatted, pad);
    }

    public static LabelAPI addPara(TooltipMakerAPI tooltip, float pad, String raw, String... overrides) {
        return parse(raw, overrides).addPara(tooltip, pad);
    }

    public LabelAPI addPara(TextPanelAPI textPanel) {
        // The paragraph must be added between beginTooltip and addTooltip, which places the
        // finished tooltip into the panel.
        TooltipMakerAPI tooltip = textPanel.beginTooltip();
        LabelAPI para = addPara(tooltip, 0f);
        textPanel.addTooltip();
        return para;
    }

    public static LabelAPI addPara(TextPanelAPI textPanel, String raw, String... overrides) {
        return parse(raw, overrides).addPara(textPanel);
    }

    public static Color convertStringToColor(String rawColorStr) {
        if (rawColorStr != null) {
            // The comma form is "r,g,b" or "r,g,b,a": missing parts default to 255 and parts past
            // the fourth are ignored, so "10,20,30" gives (10,20,30,255). A non-integer part
            // throws NumberFormatException out of this method, and a part outside 0–255 makes the
            // Color constructor throw.
            if (rawColorStr.contains(",")) {
                StringTokenizer tokenizer = new StringTokenizer(rawColorStr, ",");
                int[] colorArray = new int[]{255, 255, 255, 255};

                for (int i = 0; tokenizer.hasMoreTokens() && i < 4; ++i) {
                    colorArray[i] = new Integer(tokenizer.nextToken().trim());
                }

                return new Color(colorArray[0], colorArray[1], colorArray[2], colorArray[3]);
            }

            try {
                // Color.decode accepts hex such as "#FF8000" or "0xFF8000" and plain decimal, and
                // the result is always opaque. Anything else falls through to the case-insensitive
                // names below, and an unknown name gives null.
                return Color.decode(rawColorStr);
            } catch (NumberFormatException e) {
                switch (rawColorStr.toLowerCase()) {
                    case "positive":
                        return Misc.getPositiveHighlightColor();
                    case "negative":
                        return Misc.getNegativeHighlightColor();
                    case "highlight":
                        return Misc.getHighlightColor();
                    case "player":
                        return Misc.getBasePlayerColor();
                    case "darkplayer":
                        return Misc.getDarkPlayerColor();
                    case "brightplayer":
                        return Misc.getBrightPlayerColor();
                    case "gray":
                        return Misc.getGrayColor();

                    case "red":
                        return Color.red;
                    case "yellow":
                        return Color.yellow;
                    case "black":
                        return Color.black;
                    case "blue":
                        return Color.blue;
                    case "cyan":
                    case "aqua":
                        return Color.cyan;
                    case "darkgray":
                        return Color.darkGray;
                    case "lightgray":
                    case "silver":
                        return Color.lightGray;
                    case "green":
                    case "lime":
                        return Color.green;
                    case "magenta":
                    case "fuchsia":
                        return Color.magenta;
                    case "orange":
                        return Color.orange;
                    case "pink":
                        return Color.pink;
                    case "white":
                        return Color.white;
                    case "maroon":
                        return new Color(128, 0, 0);
                    case "purple":
                        return new Color(128, 0, 128);
                    case "navy":
                        return new Color(0, 0, 128);
                    case "teal":
                        return new Color(0, 128, 128);
                    case "olive":
                        return new Color(128, 128, 0);
                    default:
                        return null;
                }
            }
        } else {
            return null;
        }
    }
}
