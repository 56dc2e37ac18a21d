// Stand-in for the game's BaseIntelPlugin, written from this mod's calls: an intel entry that can be marked important, sends
// updates (kept in updates) and ends at once or after a delay of days; its UI parts draw nothing.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BaseIntelPlugin implements IntelInfoPlugin, EveryFrameScript {
    public static final float DEFAULT_END_DELAY_DAYS = 3f;
    protected Object listInfoParam;
    protected Boolean important;
    protected boolean ended, ending;
    protected float endingDaysLeft;
    public final List<Object> updates = new ArrayList<>();

    public void advance(float amount) {
        if (ending && !ended) {
            endingDaysLeft -= Global.getSector().getClock().convertToDays(amount);
            if (endingDaysLeft <= 0f) {
                ended = true;
            }
        }
        if (!ended) {
            advanceImpl(amount);
        }
    }

    protected void advanceImpl(float amount) {
    }

    public boolean isDone() {
        return ended;
    }

    public boolean runWhilePaused() {
        return false;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isEnding() {
        return ending;
    }

    public void endAfterDelay() {
        ending = true;
        endingDaysLeft = DEFAULT_END_DELAY_DAYS;
    }

    public void endImmediately() {
        ending = true;
        ended = true;
    }

    public void setImportant(Boolean important) {
        this.important = important;
    }

    public boolean isImportant() {
        return Boolean.TRUE.equals(important);
    }

    public Object getListInfoParam() {
        return listInfoParam;
    }

    /**
     * Keeps param in updates and shows nothing, unlike the game's sendUpdate, which posts the
     * update as a campaign message.
     */
    public void sendUpdate(Object param, TextPanelAPI textPanel) {
        listInfoParam = param;
        updates.add(param);
        listInfoParam = null;
    }

    public void sendUpdateIfPlayerHasIntel(Object param, boolean onlyIfImportant) {
        if (((standin.Sector) Global.getSector()).intelManager.intel.contains(this)
                && (!onlyIfImportant || isImportant())) {
            sendUpdate(param, null);
        }
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    public String getIcon() {
        return null;
    }

    public String getSmallDescriptionTitle() {
        return getName();
    }

    public String getSortString() {
        return getName();
    }

    public IntelSortTier getSortTier() {
        return IntelSortTier.TIER_2;
    }

    public FactionAPI getFactionForUIColors() {
        return Global.getSector().getPlayerFaction();
    }

    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = new LinkedHashSet<>();
        if (isImportant()) {
            tags.add("Important");
        }
        return tags;
    }

    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        return null;
    }

    public boolean canMakeVisibleToPlayer(boolean playerInRelayRange) {
        return true;
    }

    public boolean hasSmallDescription() {
        return true;
    }

    public boolean hasLargeDescription() {
        return false;
    }

    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
        info.addPara(getName(), getTitleColor(mode), 0f);
        addBulletPoints(info, mode);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        addBulletPoints(info, mode, getListInfoParam() != null, getBulletColorForMode(mode), 3f);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
    }

    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
    }

    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
    }

    public boolean doesButtonHaveConfirmDialog(Object buttonId) {
        return false;
    }

    public void createConfirmationPrompt(Object buttonId, TooltipMakerAPI prompt) {
    }

    public float getConfirmationPromptWidth(Object buttonId) {
        return 550f;
    }

    public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
    }

    public Color getBackgroundGlowColor() {
        return null;
    }

    public Color getTitleColor(ListInfoMode mode) {
        return isEnded() || isEnding() ? Misc.getGrayColor() : Global.getSettings().getBasePlayerColor();
    }

    protected Color getBulletColorForMode(ListInfoMode mode) {
        return Misc.getGrayColor();
    }

    protected void bullet(TooltipMakerAPI info) {
        info.setBulletedListMode("    - ");
    }

    protected void indent(TooltipMakerAPI info) {
        info.setBulletedListMode("      ");
    }

    protected void unindent(TooltipMakerAPI info) {
        info.setBulletedListMode(null);
    }

    protected void addDays(TooltipMakerAPI info, String after, float days, Color c, float pad) {
        info.addPara("%s " + after, pad, c, Misc.getHighlightColor(), String.valueOf((int) Math.ceil(days)));
    }
}
