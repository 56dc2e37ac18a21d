/*
 * Runs as a sector script that keeps the player fleet topped up with supplies and fuel drawn from
 * the PCH cargo held by FOB_PchGlobalManager, for a recurring tariff. signAgreement stores the
 * chosen tier indices and registers the script. advance then charges a flat daily upkeep and,
 * every activation interval, tops the fleet up toward its targets. The calculate/getTarget methods
 * give the targets, and computePrice with computeTariffFactor give the cost. activeDays and
 * breachDays are shared state: they drive the tariff discount in getTariffMultiplier and the
 * advanced-mode unlock in canChangeAdvance.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;

import java.awt.Color;

/**
 * Never finishes and is paused with the game; cancelAgreement only clears isSigned, so the
 * instance stays registered and advance returns early until it is signed again.
 */
public class FOB_AutoSupplyAgreement implements EveryFrameScript {
    /**
     * Days the agreement must have run before canChangeAdvance allows switching to advanced mode
     * outside dev mode.
     */
    private static final float CONDITION_DEEP_CORP_DAYS = 180;

    /**
     * Supply targets expressed as days of fleet consumption, chosen by supplyDaysMultiplierIndex.
     */
    private static final float[] SUPPLY_MULTIPLIERS = new float[] {30, 60, 120};

    /**
     * Fuel targets as fractions of the fleet's maximum fuel, chosen by
     * fuelCapacityMultiplierIndex.
     */
    private static final float[] FUEL_FACTORS = new float[] {0.25f, 0.5f, 0.75f};

    /**
     * Days between top-ups, chosen by activeIntervalIndex; the three tables each accept indices 0
     * to 2.
     */
    private static final float[] ACTIVE_COOLDOWN_FACTORS = new float[] {2, 4, 8};

    private static final float NORMAL_TARIFF_MULTIPLIER = 0.5f;

    private static final float MINIMUM_TARIFF_MULTIPLIER = 0.1f;

    /**
     * Net days (active minus breach) needed to reach the minimum tariff multiplier.
     */
    private static final float TARIFF_REDUCTION_TIME_THRESHOLD = 180f;

    /**
     * Replaced on every signAgreement with one whose length comes from ACTIVE_COOLDOWN_FACTORS, so
     * its countdown restarts whenever the terms are changed.
     */
    private IntervalUtil activateInterval = new IntervalUtil(1.0f, 1.0f);
    /**
     * Fires once per in-game day to collect the daily upkeep fee.
     */
    private final IntervalUtil maintainInterval = new IntervalUtil(1.0f, 1.0f);
    private boolean isSigned = false;

    private float activeDays = 0f;

    /**
     * Counts days whose upkeep could not be paid; it is subtracted from activeDays, which slows
     * the tariff discount.
     */
    private float breachDays = 0f;

    private int activeIntervalIndex = 0;
    private int supplyDaysMultiplierIndex = 0;
    private int fuelCapacityMultiplierIndex = 0;

    private boolean showPrompt = true;

    private boolean isAdvanced = false;

    /**
     * Can be called again while signed to change terms; the indices are not range-checked, so an
     * index past 2 throws when used to index the tables.
     */
    public void signAgreement(int activeIntervalIndex,
                              int supplyIndex,
                              int fuelIndex,
                              boolean showPrompt,
                              boolean isAdvanced) {
        if (!isSigned) {
            isSigned = true;
        }

        this.activeIntervalIndex = activeIntervalIndex;
        float activeInterval = ACTIVE_COOLDOWN_FACTORS[activeIntervalIndex];
        this.activateInterval = new IntervalUtil(activeInterval, activeInterval);
        this.supplyDaysMultiplierIndex = supplyIndex;
        this.fuelCapacityMultiplierIndex = fuelIndex;
        this.showPrompt = showPrompt;
        this.isAdvanced = isAdvanced;
        // Adds this instance only when the sector holds no script of this class, so a second
        // instance would not be registered.
        if (!Global.getSector().hasScript(FOB_AutoSupplyAgreement.class)) {
            Global.getSector().addScript(this);
        }
    }

    public void cancelAgreement() {
        isSigned = false;
        activeDays = 0f;
        breachDays = 0f;
    }

    @Override
    public void advance(float amount) {
        if (!this.isSigned) return;
        // The intervals and activeDays all run in in-game days rather than real seconds.
        float days = Global.getSector().getClock().convertToDays(amount);
        this.activateInterval.advance(days);
        this.maintainInterval.advance(days);
        this.activeDays += days;

        if (maintainInterval.intervalElapsed()) {
            FOB_PchGlobalManager pchManager = FOB_PchGlobalManager.getInstance();
            // Returning here also skips the top-up check for this frame, so no top-up happens
            // while there is no relay center.
            if (pchManager.getRelayCenter() == null) return;

            CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();

            float maintain = getExtraTariffPerDay();
            // The comparison is strict, so credits exactly equal to the fee still count as a
            // breach day.
            if (playerCargo.getCredits().get() > maintain) {
                playerCargo.getCredits().subtract(getExtraTariffPerDay());
            } else {
                this.breachDays += 1;
            }
        }

        if (activateInterval.intervalElapsed()) {
            FOB_PchGlobalManager pchManager = FOB_PchGlobalManager.getInstance();
            if (pchManager.getRelayCenter() == null) {
                return;
            }

            CargoAPI pchCargo = pchManager.getPchCargo();
            float pchSupplies = pchCargo.getSupplies();
            float pchFuels = pchCargo.getFuel();

            CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
            float playerSupplies = playerCargo.getSupplies();
            float playerFuels = playerCargo.getFuel();

            // Hold the part of the request that the PCH stock cannot cover; only advanced mode
            // delivers and bills this part.
            float overwhelmedSupplies = 0f;
            float overwhelmedFuels = 0f;
            // Negative when the fleet already holds more than the target; it is clamped to zero
            // below.
            float suppliesToAdd = calculateNeededSupply(playerSupplies);
            float fuelsToAdd = calculateNeededFuel(playerFuels);

            // The cargo-space and fuel-tank limits are applied before the stock limit, so the
            // shortfall counts only what the fleet could actually carry.
            if (suppliesToAdd > playerCargo.getSpaceLeft()) {
                suppliesToAdd = playerCargo.getSpaceLeft();
            }

            if (fuelsToAdd > playerCargo.getFreeFuelSpace()) {
                fuelsToAdd = playerCargo.getFreeFuelSpace();
            }

            if (suppliesToAdd > pchSupplies) {
                overwhelmedSupplies = suppliesToAdd - pchSupplies;
                suppliesToAdd = pchSupplies;
            }

            if (fuelsToAdd > pchFuels) {
                overwhelmedFuels = fuelsToAdd - pchFuels;
                fuelsToAdd = pchFuels;
            }

            // Removes the negative requests that came from a fleet already above its target, so
            // nothing is taken back from the fleet.
            suppliesToAdd = Math.max(0, suppliesToAdd);
            fuelsToAdd = Math.max(0, fuelsToAdd);

            // Stocked goods cost base price times the tariff factor, while the shortfall costs
            // base price times one plus the factor. With a factor of 0.125, 100 credits of stocked
            // goods cost 12.5 and 100 credits of shortfall cost 112.5.
            float tariff = computePrice(suppliesToAdd, fuelsToAdd) * computeTariffFactor();
            float extraFee = computePrice(overwhelmedSupplies, overwhelmedFuels) * (1.0f + computeTariffFactor());

            Color normalColor = Misc.getTextColor();
            Color highlightColor = Misc.getHighlightColor();
            Color negativeHighlightColor = Misc.getNegativeHighlightColor();

            // Paying only the basic tariff is the first gate; if the player cannot afford it,
            // nothing moves and the failure message is shown.
            if (playerCargo.getCredits().get() > tariff) {
                // Advanced mode also needs enough credits for the shortfall fee; if it lacks them,
                // it falls back to the basic transfer in the else branch.
                if (this.isAdvanced && playerCargo.getCredits().get() > tariff + extraFee) {
                    if (suppliesToAdd > 0) {
                        playerCargo.addSupplies(suppliesToAdd);
                        pchCargo.removeSupplies(suppliesToAdd);
                    }
                    if (fuelsToAdd > 0) {
                        playerCargo.addFuel(fuelsToAdd);
                        pchCargo.removeFuel(fuelsToAdd);
                    }

                    // The shortfall is added to the fleet without being removed from the PCH
                    // cargo, since that stock was already used up.
                    playerCargo.addSupplies(overwhelmedSupplies);
                    playerCargo.addFuel(overwhelmedFuels);

                    playerCargo.getCredits().subtract(tariff + extraFee);

                    if (showPrompt) {
                        String title = FOB_PCHIntel.i18n.format("asaShowTitle", FOB_PCHIntel.i18n.get("asaShowTitleYes"));
                        String paid = Misc.getDGSCredits(tariff + extraFee);
                        Global.getSector().getCampaignUI().addMessage(title + "-" + FOB_PCHIntel.i18n.format("asaShowTitlePaid", paid),
                                normalColor,
                                title,
                                paid,
                                highlightColor,
                                highlightColor);

                        if (suppliesToAdd + overwhelmedSupplies > 0) {
                            String addedSuppliesString = (int) (suppliesToAdd + overwhelmedSupplies) + "";
                            // The remaining stock shown is the PCH amount read before the transfer
                            // minus what was taken, truncated to an integer.
                            String pchSuppliesString = (int) (pchSupplies - suppliesToAdd) + "";
                            Global.getSector().getCampaignUI().addMessage(FOB_PCHIntel.i18n.format("asaShow0",
                                            addedSuppliesString,
                                            pchSuppliesString),
                                    normalColor,
                                    addedSuppliesString,
                                    pchSuppliesString,
                                    highlightColor,
                                    negativeHighlightColor);
                        }

                        if (fuelsToAdd + overwhelmedFuels > 0) {
                            String addedFuelsString = (int) (fuelsToAdd + overwhelmedFuels) + "";
                            String pchFuelsString = (int) (pchFuels - fuelsToAdd) + "";
                            Global.getSector().getCampaignUI().addMessage(FOB_PCHIntel.i18n.format("asaShow1", addedFuelsString, pchFuelsString),
                                    normalColor,
                                    addedFuelsString,
                                    pchFuelsString,
                                    highlightColor,
                                    negativeHighlightColor);
                        }
                    }
                } else {
                    // A zero tariff means nothing was transferable (no need, no space or no
                    // stock), so nothing is moved or announced.
                    if (tariff > 0) {
                        if (suppliesToAdd > 0) {
                            playerCargo.addSupplies(suppliesToAdd);
                            pchCargo.removeSupplies(suppliesToAdd);
                        }
                        if (fuelsToAdd > 0) {
                            playerCargo.addFuel(fuelsToAdd);
                            pchCargo.removeFuel(fuelsToAdd);
                        }
                        playerCargo.getCredits().subtract(tariff);

                        if (showPrompt) {
                            String title = FOB_PCHIntel.i18n.format("asaShowTitle", FOB_PCHIntel.i18n.get("asaShowTitleYes"));
                            String paid = Misc.getDGSCredits(tariff);
                            Global.getSector().getCampaignUI().addMessage(title + "-" + FOB_PCHIntel.i18n.format("asaShowTitlePaid", paid),
                                    normalColor,
                                    title,
                                    paid,
                                    highlightColor,
                                    highlightColor);

                            if (suppliesToAdd > 0) {
                                String addedSuppliesString = (int) suppliesToAdd + "";
                                String pchSuppliesString = (int) (pchSupplies - suppliesToAdd) + "";
                                Global.getSector().getCampaignUI().addMessage(FOB_PCHIntel.i18n.format("asaShow0",
                                                addedSuppliesString,
                                                pchSuppliesString),
                                        normalColor,
                                        addedSuppliesString,
                                        pchSuppliesString,
                                        highlightColor,
                                        negativeHighlightColor);
                            }

                            if (fuelsToAdd > 0) {
                                String addedFuelsString = (int) fuelsToAdd + "";
                                String pchFuelsString = (int) (pchFuels - fuelsToAdd) + "";
                                Global.getSector().getCampaignUI().addMessage(FOB_PCHIntel.i18n.format("asaShow1",
                                                addedFuelsString,
                                                pchFuelsString),
                                        normalColor,
                                        addedFuelsString,
                                        pchFuelsString,
                                        highlightColor,
                                        negativeHighlightColor);
                            }
                        }
                    }
                }
            } else {
                if (showPrompt) {
                    String title = FOB_PCHIntel.i18n.format("asaShowTitle", FOB_PCHIntel.i18n.get("asaShowTitleNo"));
                    Global.getSector().getCampaignUI().addMessage(title, highlightColor);
                    Global.getSector().getCampaignUI().addMessage(FOB_PCHIntel.i18n.get("asaFailed"), normalColor);
                }
            }
        }
    }

    /**
     * Constant fee; it is not charged anywhere in this class.
     */
    public float getSignCharge() {
        return 50000f;
    }

    public boolean isSigned() {
        return this.isSigned;
    }

    public float getAdvanceCharge() {
        return 50000f;
    }

    /**
     * Dev mode bypasses both the credit check and the 180-day requirement.
     */
    public boolean canChangeAdvance(float playerCredits) {
        return Global.getSettings().isDevMode() || (playerCredits > getAdvanceCharge() && this.activeDays > CONDITION_DEEP_CORP_DAYS);
    }

    public boolean isAdvanced() {
        return this.isAdvanced;
    }

    /**
     * Daily upkeep collected in advance(): 1000 credits in advanced mode and 200 otherwise.
     */
    public float getExtraTariffPerDay() {
        if (this.isAdvanced) {
            return 1000;
        }

        return 200;
    }

    /**
     * Values the goods at commodity base prices; for example, 10 supplies at a base price of 100
     * plus 20 fuel at 25 gives 1500.
     */
    public float computePrice(float supply, float fuel) {
        float supplyBasePrice = Global.getSettings().getCommoditySpec(Commodities.SUPPLIES).getBasePrice();
        float fuelBasePrice = Global.getSettings().getCommoditySpec(Commodities.FUEL).getBasePrice();

        return supply * supplyBasePrice + fuel * fuelBasePrice;
    }

    /**
     * Starts at 0.25, is raised by the manager's distance surcharge when the player is away from
     * an anchor point, and is then scaled by the maturity multiplier. At an anchor point on day 0
     * it gives 0.25 times 0.5, which is 0.125.
     */
    public float computeTariffFactor() {
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        float baseTariff = 0.25f;

        if (!manager.isPlayerInAnchorPoint()) {
            float distance = Misc.getDistanceToPlayerLY(manager.getNearestAnchorSystemByPlayer().getLocation());
            baseTariff *= (1f + manager.computeTariffByDistance(distance));
        }

        return baseTariff * getTariffMultiplier();
    }

    public float getTariffMultiplier() {
        // Falls linearly from 0.5 to 0.1 as the agreement matures without breaches
        float tariffLevel = (this.activeDays - this.breachDays) / TARIFF_REDUCTION_TIME_THRESHOLD;
        if (tariffLevel > 1) {
            tariffLevel = 1f;
        }

        return MINIMUM_TARIFF_MULTIPLIER + (NORMAL_TARIFF_MULTIPLIER - MINIMUM_TARIFF_MULTIPLIER) * (1f - tariffLevel);
    }

    public float calculateNeededSupply(float currentSupply) {
        float targetSupplyValue = getTargetSupply(this.supplyDaysMultiplierIndex);
        return targetSupplyValue - currentSupply;
    }

    /**
     * Adds up each member's modified monthly supply use, turns it into a daily rate and multiplies
     * by the chosen days of cover. For example, a fleet using 300 per month at index 1 targets 300
     * / 30 * 60 = 600.
     */
    public float getTargetSupply(int curIndex) {
        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();

        float total = 0f;
        for (FleetMemberAPI member : playerFleet.getFleetData().getMembersListCopy()) {
            total += member.getStats().getSuppliesPerMonth().modified;
        }
        return total / 30 * getSupplyCalMultiplier(curIndex);
    }

    public float calculateNeededFuel(float currentFuel) {
        float targetFuelValue = getTargetFuel(this.fuelCapacityMultiplierIndex);
        return targetFuelValue - currentFuel;
    }

    /**
     * For example, a fleet with 1000 maximum fuel at index 2 targets 750.
     */
    public float getTargetFuel(int curIndex) {
        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();

        return playerFleet.getCargo().getMaxFuel() * getFuelCalFactor(curIndex);
    }

    /**
     * Days left until the next top-up in the current activation interval.
     */
    public float getRemainDayInThisInterval() {
        return this.activateInterval.getIntervalDuration() - this.activateInterval.getElapsed();
    }

    public float getSupplyCalMultiplier(int targetIndex) {
        return SUPPLY_MULTIPLIERS[targetIndex];
    }

    public float getFuelCalFactor(int targetIndex) {
        return FUEL_FACTORS[targetIndex];
    }

    public float getActiveInterval(int targetIndex) {
        return ACTIVE_COOLDOWN_FACTORS[targetIndex];
    }

    public int getActiveIntervalIndex() {
        return this.activeIntervalIndex;
    }

    public int getSupplyDaysMultiplierIndex() {
        return this.supplyDaysMultiplierIndex;
    }

    public int getFuelCapacityMultiplierIndex() {
        return this.fuelCapacityMultiplierIndex;
    }


    /**
     * The next* helpers cycle through the tier indices, wrapping from the last back to 0 (for
     * example 2 becomes 0).
     */
    public static int nextActiveIntervalIndex(int curIndex) {
        return nextIndex(curIndex, ACTIVE_COOLDOWN_FACTORS.length);
    }

    public static int nextSupplyIndex(int curIndex) {
        return nextIndex(curIndex, SUPPLY_MULTIPLIERS.length);
    }

    public static int nextFuelIndex(int curIndex) {
        return nextIndex(curIndex, FUEL_FACTORS.length);
    }


    public boolean isShowPrompt() {
        return this.showPrompt;
    }

    public float getActiveDays() {
        return this.activeDays;
    }

    public float getBreachDays() {
        return this.breachDays;
    }

    private static int nextIndex(int currentIndex, int arraySize) {
        int result = currentIndex + 1;
        if (result >= arraySize) {
            result = 0;
        }

        return result;
    }
    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }
}
