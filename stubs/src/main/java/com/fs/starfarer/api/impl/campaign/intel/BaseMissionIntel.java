// Stand-in for the game's BaseMissionIntel, written from this mod's calls: a posted mission that the player accepts (the
// accept button) or abandons; an accepted mission fails when its duration runs out.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.ReputationActionResponsePlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public abstract class BaseMissionIntel extends BaseIntelPlugin {
    public static final String BUTTON_ACCEPT = "Accept", BUTTON_ABANDON = "Abandon";
    protected float duration, elapsedDays;
    protected MissionResult missionResult;
    protected MissionState missionState = MissionState.POSTED;
    protected SectorEntityToken postingLocation;

    public static class MissionResult {
        public int payment;
        public ReputationActionResponsePlugin.ReputationAdjustmentResult rep1;

        public MissionResult() {
        }

        public MissionResult(int payment, ReputationActionResponsePlugin.ReputationAdjustmentResult rep1) {
            this.payment = payment;
            this.rep1 = rep1;
        }
    }

    public static enum MissionState {
        POSTED, ACCEPTED, ABANDONED, COMPLETED, FAILED, CANCELLED;
    }

    public abstract void advanceMission(float amount);

    public abstract void missionAccepted();

    public abstract void endMission();

    protected abstract MissionResult createTimeRanOutFailedResult();

    protected abstract MissionResult createAbandonedResult(boolean withPenalty);

    @Override
    protected void advanceImpl(float amount) {
        float days = Global.getSector().getClock().convertToDays(amount);
        if (isPosted() || isAccepted()) {
            elapsedDays += days;
        }
        if (isAccepted()) {
            advanceMission(amount);
            if (isAccepted() && elapsedDays >= duration) {
                missionResult = createTimeRanOutFailedResult();
                setMissionState(MissionState.FAILED);
                endMission();
                sendUpdateIfPlayerHasIntel(missionResult, false);
            }
        } else if (isPosted() && elapsedDays >= duration) {
            setMissionState(MissionState.CANCELLED);
            endMission();
        }
    }

    @Override
    public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
        if (BUTTON_ACCEPT.equals(buttonId)) {
            elapsedDays = 0f;
            setMissionState(MissionState.ACCEPTED);
            missionAccepted();
        } else if (BUTTON_ABANDON.equals(buttonId)) {
            missionResult = createAbandonedResult(true);
            setMissionState(MissionState.ABANDONED);
            endMission();
        }
    }

    public void setMissionState(MissionState missionState) {
        this.missionState = missionState;
    }

    public void setMissionResult(MissionResult missionResult) {
        this.missionResult = missionResult;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setPostingLocation(SectorEntityToken postingLocation) {
        this.postingLocation = postingLocation;
    }

    /**
     * Does nothing here, so a posted mission is cancelled only when its duration runs out; the
     * game's version sets a chance for a posted mission to be cancelled early.
     */
    public void initRandomCancel() {
    }

    public boolean isPosted() {
        return missionState == MissionState.POSTED;
    }

    public boolean isAccepted() {
        return missionState == MissionState.ACCEPTED;
    }

    public boolean isCompleted() {
        return missionState == MissionState.COMPLETED;
    }

    public boolean isFailed() {
        return missionState == MissionState.FAILED || missionState == MissionState.ABANDONED;
    }

    public boolean isCancelled() {
        return missionState == MissionState.CANCELLED;
    }

    protected String getPostfixForState() {
        return isPosted() || isAccepted() ? "" : " - " + missionState.name().toLowerCase();
    }

    protected void addAcceptOrAbandonButton(TooltipMakerAPI info, float width) {
        info.addButton(isPosted() ? BUTTON_ACCEPT : BUTTON_ABANDON, isPosted() ? BUTTON_ACCEPT : BUTTON_ABANDON,
                width, 20f, 10f);
    }

    protected void addGenericMissionState(TooltipMakerAPI info) {
        info.addPara(missionState.name(), 10f);
    }
}
