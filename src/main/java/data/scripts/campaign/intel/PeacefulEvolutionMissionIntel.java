/*
 * Offers a delivery mission from the "fob" faction: the player must bring a randomly sized amount
 * of the evolver commodity to a randomly chosen market of that faction, for credits and
 * reputation. The constructor picks the market, derives quantity, reward and duration from it,
 * then queues the intel; with no eligible market it ends at once and is never queued. hasEnough
 * reports whether the player fleet carries the required amount, while performCompletion pays,
 * takes the cargo, raises reputation, marks the mission completed and bumps a counter on
 * FOB_BorkenTransformIntel. Running out of time counts as abandonment with a reputation penalty.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.ReputationActionResponsePlugin.ReputationAdjustmentResult;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.CoreReputationPlugin.MissionCompletionRep;
import com.fs.starfarer.api.impl.campaign.CoreReputationPlugin.RepActionEnvelope;
import com.fs.starfarer.api.impl.campaign.CoreReputationPlugin.RepActions;
import com.fs.starfarer.api.impl.campaign.intel.BaseMissionIntel;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lazywizard.lazylib.MathUtils;

import static com.fs.starfarer.api.impl.campaign.CoreReputationPlugin.addAdjustmentMessage;

public class PeacefulEvolutionMissionIntel extends BaseMissionIntel {
    public static Logger log = Global.getLogger(PeacefulEvolutionMissionIntel.class);
    /**
     * Text keys used below ("name", "payment", "dec0" and so on) are resolved from this section.
     */
    public static StringLib.I18nSection i18n = new StringLib.I18nSection("FOB_Intel", "pe", true);

    private static final float MIN_DURATION = 60.0f;
    private static final float MAX_DURATION = 120.0f;

    private FactionAPI faction;
    private FactionAPI player;
    private int baseReward;
    /**
     * Always a whole number once set, because initParams stores it through Math.round; it stays 0
     * if the constructor ends early.
     */
    private float requireQuantity;

    private MarketAPI market;

    private MissionCompletionRep repChange = null;

    public PeacefulEvolutionMissionIntel() {
        faction = Global.getSector().getFaction("fob");
        player = Global.getSector().getPlayerFaction();

        // Null only when no market belongs to the faction; returning here skips initParams and
        // queueIntel, so the reward and quantity stay 0.
        market = pickMarket();
        if (market == null) {
            endImmediately();
            return;
        }

        initParams();
        initRandomCancel();

        // The posting location and getMapLocation both use the market's primary entity.
        setPostingLocation(market.getPrimaryEntity());
        Global.getSector().getIntelManager().queueIntel(this);
    }

    @Override
    public void advanceMission(float amount) {
    }

    @Override
    public void endMission() {
        // Ends with a delay, unlike the constructor's immediate end when no market exists.
        endAfterDelay();
    }

    public void missionAccepted() {
        setImportant(true);
    }

    public MarketAPI getDestination() {
        return market;
    }

    public boolean hasEnough() {
        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        CargoAPI cargo = playerFleet.getCargo();
        float evolverQuantity = cargo.getCommodityQuantity(getEvolverId());
        // The positive-quantity check keeps an empty hold from passing when requireQuantity is 0.
        // With 300 required, 299.5 in cargo fails and 300 passes.
        if (evolverQuantity > 0) {
            return evolverQuantity >= requireQuantity;
        }
        return false;
    }

    public void performCompletion(InteractionDialogAPI dialog) {
        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        CargoAPI cargo = playerFleet.getCargo();
        // Pays and removes cargo without checking hasEnough itself.
        cargo.getCredits().add(baseReward);

        cargo.removeCommodity(getEvolverId(), requireQuantity);
        // The cast only formats the message; requireQuantity already holds a whole number.
        AddRemoveCommodity.addCommodityLossText(getEvolverId(), (int) requireQuantity, dialog.getTextPanel());
        AddRemoveCommodity.addCreditsGainText(baseReward, dialog.getTextPanel());

        // Under MISSION_SUCCESS the 0.03 gain applies, capped at FRIENDLY; the failure values in
        // this object go unused here.
        MissionCompletionRep rep = new MissionCompletionRep(0.03f, RepLevel.FRIENDLY, -0.01f, RepLevel.INHOSPITABLE);
        RepActionEnvelope fobChange = new RepActionEnvelope(RepActions.MISSION_SUCCESS, rep, null, null, true, false);
        ReputationAdjustmentResult result = Global.getSector().adjustPlayerReputation(fobChange, faction.getId());

        // State and result are set before endMission and the update, so the update's bullet points
        // can read missionResult.rep1.
        setMissionState(MissionState.COMPLETED);
        setMissionResult(new MissionResult(baseReward, result));
        endMission();

        // Counts each successful delivery on the shared transform intel, creating it if needed.
        FOB_BorkenTransformIntel.updateOrCreate().con_peacefulEvolutionTimes++;
        sendUpdateIfPlayerHasIntel(missionResult, false);
    }

    @Override
    protected MissionResult createTimeRanOutFailedResult() {
        // Timing out is treated exactly like abandoning with a penalty: no payment and a
        // reputation loss.
        return createAbandonedResult(true);
    }

    @Override
    protected MissionResult createAbandonedResult(boolean withPenalty) {
        if (withPenalty) {
            // Under MISSION_FAILURE the -0.03 loss applies, floored at INHOSPITABLE.
            MissionCompletionRep rep = new MissionCompletionRep(0.05f, RepLevel.WELCOMING, -0.03f, RepLevel.INHOSPITABLE);
            RepActionEnvelope fobChange = new RepActionEnvelope(RepActions.MISSION_FAILURE, rep, null, null, true, false);
            ReputationAdjustmentResult result = Global.getSector().adjustPlayerReputation(fobChange, faction.getId());
            return new MissionResult(0, result);
        } else {
            // Carries no reputation result, which is why the non-update branch below checks rep1
            // for null.
            return new MissionResult();
        }
    }

    @Override
    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        float pad = 3f;
        float opad = 10f;

        float initPad = pad;
        if (mode == ListInfoMode.IN_DESC) {
            initPad = opad;
        }

        Color tc = getBulletColorForMode(mode);

        bullet(info);
        // An update carries a list-info parameter (performCompletion sends missionResult), while a
        // normal list or description entry does not.
        boolean isUpdate = getListInfoParam() != null;

        if (isUpdate) {
            // Failed or cancelled updates show only the title, with no bullet lines.
            if (isFailed() || isCancelled()) return;
            if (isCompleted()) {
                if (missionResult.payment > 0) {
                    info.addPara(i18n.nm_format("receiveCredits") + " %s ", initPad, tc, h, Misc.getDGSCredits(missionResult.payment));
                }
                // Completion always stores an adjustment result, so rep1 is read here without a
                // null check.
                addAdjustmentMessage(missionResult.rep1.delta, faction, null, null, null, info, tc, isUpdate, 0f);
            }
        } else {

            if (missionResult != null) {
                if (missionResult.payment > 0) {
                    info.addPara(i18n.nm_format("receiveCredits") + " %s ", initPad, tc, h, Misc.getDGSCredits(missionResult.payment));
                    // Zeroing initPad gives only the first bullet line the top padding.
                    initPad = 0;
                }
                if (missionResult.rep1 != null) {
                    addAdjustmentMessage(missionResult.rep1.delta, faction, null, null, null, info, tc, isUpdate, initPad);
                    initPad = 0;
                }
            } else {
                // The three offer lines are stacked with no gap between them.
                float betweenPad = 0;
                String money = Misc.getDGSCredits(baseReward);
                info.addPara(" %s " + i18n.nm_format("payment"), initPad, tc, h, money);

                info.addPara(i18n.format("requireQuantity"), betweenPad, tc, h, "" + (int) requireQuantity);

                // Remaining days are duration minus elapsed days, shrinking as the mission runs.
                addDays(info, i18n.nm_format("leftDay"), duration - elapsedDays, tc, betweenPad);

            }

        }

        unindent(info);
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
        Color c = getTitleColor(mode);
        info.addPara(getName(), c, 0f);
        addBulletPoints(info, mode);
    }

    @Override
    protected String getName() {
        return i18n.format("name") + getPostfixForState();
    }

    @Override
    public String getSmallDescriptionTitle() {
        return getName();
    }

    @Override
    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        Color tc = Misc.getTextColor();
        float pad = 3f;
        float opad = 10f;

        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        CargoAPI cargo = playerFleet.getCargo();

        info.addImage(faction.getLogo(), width, 128, opad);

        String evolverName = getEvolverName();
        String bowlName = getEvolverBowlName();

        info.addPara(i18n.format("dec0"), opad);
        info.addPara(i18n.format("dec1"), opad, Misc.getHighlightColor(), bowlName, bowlName, evolverName);
        // These literal figures match the listener's MIN_HP_TRANS_FACTOR, MAX_HP_TRANS_THRESHOLD
        // and MAX_HP_TRANS_FACTOR; change both together.
        info.addPara(i18n.format("dec2"), pad, Misc.getHighlightColor(), bowlName, "1%", "2.5", "100%");
        info.addPara(i18n.format("dec3"), opad, Misc.getHighlightColor(), bowlName);
        info.addPara(i18n.format("dec4"), pad, Misc.getHighlightColor(), evolverName, market.getStarSystem().getName(), market.getName());

        // An unposted, unaccepted intel shows its state before the bullets; otherwise the bullets
        // come first, followed by the state and the accept or abandon button.
        if (!isPosted() && !isAccepted()) {
            addGenericMissionState(info);
            addBulletPoints(info, ListInfoMode.IN_DESC);
        } else {
            addBulletPoints(info, ListInfoMode.IN_DESC);
            addGenericMissionState(info);
            addAcceptOrAbandonButton(info, width);
        }
    }

    @Override
    public String getSortString() {
        return "Peaceful Evolution";
    }

    @Override
    public FactionAPI getFactionForUIColors() {
        return faction;
    }

    @Override
    public String getIcon() {
        return Global.getSettings().getSpriteName("missions", "borkenPem");
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = super.getIntelTags(map);
        tags.add(faction.getId());
        return tags;
    }

    @Override
    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        return market.getPrimaryEntity();
    }

    private MarketAPI pickMarket() {
        WeightedRandomPicker<MarketAPI> picker = new WeightedRandomPicker<>();

        for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
            // Markets are matched by faction object identity, and each kept market has equal
            // weight. An empty picker yields null, which makes the constructor end the intel.
            if (market.getFaction() != faction) continue;
            picker.add(market);
        }

        return picker.pick();
    }

    /**
     * Initialize some params, like reward and required quantity, based on player strength, market size, market stability and so on
     */
    private void initParams() {
        WeightedRandomPicker<Float> quantityPicker = new WeightedRandomPicker<Float>();
        float playerFactor = Global.getSector().getPlayerFleet().getCommanderStats().getLevel();
        // The commander level shifts the ten candidate quantities upward. For example, level 20
        // gives startIndex 3, so the candidates are 300, 375, up to 975, each with weight 1.
        int startIndex = (int) (playerFactor * 0.15f);
        for (int i = startIndex; i < startIndex + 10; i++) {
            quantityPicker.add(75f * (i + 1), 1f);
        }
        // Larger, more stable markets scale both reward and time. For example, size 6 and
        // stability 8 give (1 + 0.15) × (1 + 0.2) = 1.38.
        float bonusFactor = 1f + market.getSize() * 0.025f;
        bonusFactor *= (1f + market.getStabilityValue() * 0.025f);

        requireQuantity = Math.round(quantityPicker.pick());
        // The cast truncates. Continuing the example, 300 units × 300 × 1.38 gives 124200 credits.
        baseReward = (int) (requireQuantity * getBaseRewardForEvolver() * bonusFactor);

        // The same factor stretches the 60–120 day window, so 1.38 gives 82.8 to 165.6 days.
        setDuration(MathUtils.getRandomNumberInRange(MIN_DURATION, MAX_DURATION) * bonusFactor);
    }

    public static float getBaseRewardForEvolver() {
        return 300f;
    }

    public static String getEvolverId() {
        return "FOB_evolver";
    }

    public String getEvolverBowlId() {
        return "FOB_evolvebowl";
    }

    public String getEvolverName() {
        return Global.getSettings().getCommoditySpec(getEvolverId()).getName();
    }

    public String getEvolverBowlName() {
        return Global.getSettings().getCommoditySpec("FOB_evolvebowl").getName();
    }

    public float getRequiredQuantity() {
        return requireQuantity;
    }
}
