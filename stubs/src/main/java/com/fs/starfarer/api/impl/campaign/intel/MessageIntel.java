// Stand-in for the game's MessageIntel, written from this mod's calls: a message with its lines, icon and sound.
package com.fs.starfarer.api.impl.campaign.intel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class MessageIntel extends BaseIntelPlugin {
    public final List<String> lines = new ArrayList<>();
    public String icon, sound;

    public MessageIntel(String text, Color color) {
        lines.add(text);
    }

    public MessageIntel(String text, Color color, String[] highlights, Color... colors) {
        addLine(text, color, highlights, colors);
    }

    /**
     * Drops colours and fills highlights in; the game's class keeps both for highlighting.
     */
    public void addLine(String text, Color color, String[] highlights, Color[] colors) {
        lines.add(highlights == null ? text : String.format(text, (Object[]) highlights));
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
