package data.scripts.campaign.pch;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.FOB_PCHIntel;
import data.scripts.campaign.submarkets.FOB_PchFilter;
import data.scripts.campaign.submarkets.FOB_PchStorage;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/**
 * The PCH: remote cargo storage kept by the relay centre. It holds the stored cargo and its level
 * (which sets the capacity), the storage entity whose dialog is opened remotely, and the anchor
 * systems; the distance to the nearest anchor sets the tariff, the link time and the opening fee.
 * A sector script, saved with the game.
 */
public class FOB_PchGlobalManager implements EveryFrameScript {
    /**
     * Capacity grows by CAPACITY_PER_LEVEL per level: level 2 holds 1000 + 250 * 2 = 1500.
     */
    public static final float BASE_CAPACITY = 1000f;
    public static final float CAPACITY_PER_LEVEL = 250f;
    public static final float UPGRADE_BASE_PRICE = 2000f;
    public static final float UPGRADE_PRICE_PER_LEVEL = 200f;
    /** Tariff added per light-year to the nearest anchor system, at most MAX_TARIFF. */
    public static final float TARIFF_PER_LY = 0.02f;
    public static final float MAX_TARIFF = 1f;
    public static final float MIN_TRANSFER_DAYS = 0.5f;
    /**
     * Tariff 0.5 gives a link time of 0.5 + 10 * 0.5 = 5.5 days and an opening fee of 20000 * 0.5
     * = 10000.
     */
    public static final float TRANSFER_DAYS_PER_TARIFF = 10f;
    public static final float OPEN_FEE_PER_TARIFF = 20000f;
    public static final float ANCHOR_FEE = 20000f;
    /** The ability that opens the PCH, FOB_PchOpenAbility in data/campaign/abilities.csv. */
    public static final String OPEN_ABILITY_ID = "FOB_pch_open";

    private CargoAPI pchCargo = Global.getFactory().createCargo(true);
    private int pchLevel = 0;
    private MarketAPI relayCenter;
    private SectorEntityToken pchStorageEntity;
    private List<StarSystemAPI> anchorPointList = new ArrayList<>();

    /**
     * The manager registered as a sector script, added first if there is none yet.
     */
    public static FOB_PchGlobalManager getInstance() {
        // Looking among the sector's scripts finds the manager saved with the game after a load,
        // so a second one is only made when none exists.
        for (EveryFrameScript script : Global.getSector().getScripts()) {
            if (script instanceof FOB_PchGlobalManager) return (FOB_PchGlobalManager) script;
        }
        FOB_PchGlobalManager manager = new FOB_PchGlobalManager();
        Global.getSector().addScript(manager);
        return manager;
    }

    public CargoAPI getPchCargo() {
        return pchCargo;
    }

    public float getCurCargoQuantity() {
        // Fuel counts against capacity along with the space used. The total is not capped here and
        // can pass getMaxCargoQuantity; PchUtil shows the overflow.
        return pchCargo.getSpaceUsed() + pchCargo.getFuel();
    }

    public float getMaxCargoQuantity() {
        return BASE_CAPACITY + CAPACITY_PER_LEVEL * pchLevel;
    }

    public int getPchLevel() {
        return pchLevel;
    }

    /**
     * Charges nothing. getMoneyShouldPay(times) depends on the current level, so it must be read
     * before this raises the level.
     */
    public void upgradeCargo(int times) {
        pchLevel += times;
    }

    /**
     * Full price of the next levels: each level costs the base price plus the per-level price for
     * every level already reached.
     */
    public float getMoneyShouldPay(int times) {
        // At level 0, two levels cost (2000 + 200 * 0) + (2000 + 200 * 1) = 4200. Zero or negative
        // times cost 0.
        float price = 0f;
        for (int level = pchLevel; level < pchLevel + times; level++) {
            price += UPGRADE_BASE_PRICE + UPGRADE_PRICE_PER_LEVEL * level;
        }
        return price;
    }

    /**
     * The filter submarket on the relay centre's market, or null while there is none.
     */
    public FOB_PchFilter getFilterPlugin() {
        if (relayCenter == null) return null;
        SubmarketAPI filter = relayCenter.getSubmarket(FOB_PchFilter.SUBMARKET_ID);
        // The plugin is cast, so this submarket id must only belong to FOB_PchFilter.
        return filter == null ? null : (FOB_PchFilter) filter.getPlugin();
    }

    /**
     * The relay centre's market keeps the storage and its filter, and its star system is the first
     * anchor point. From here the player can open the PCH (the ability) and manage it (the intel).
     */
    public void setRelayCenter(MarketAPI market, TextPanelAPI text) {
        relayCenter = market;
        pchStorageEntity = market.getPrimaryEntity();
        market.addSubmarket(FOB_PchFilter.SUBMARKET_ID);
        market.addSubmarket(FOB_PchStorage.SUBMARKET_ID);
        // addAnchorPoint skips a system that is already listed, so setting the same relay centre
        // again adds no second anchor.
        addAnchorPoint(market.getStarSystem(), text);
        Global.getSector().getCharacterData().addAbility(OPEN_ABILITY_ID);
        // Only one intel is ever added, even if the relay centre is set again.
        if (FOB_PCHIntel.getInstance() == null) {
            Global.getSector().getIntelManager().addIntel(new FOB_PCHIntel(), false);
        }
    }

    public MarketAPI getRelayCenter() {
        return relayCenter;
    }

    public SectorEntityToken getPchStorageEntity() {
        return pchStorageEntity;
    }

    public boolean isPchAvailable() {
        // Available only once a relay centre, a storage entity and at least one anchor all exist.
        return relayCenter != null && pchStorageEntity != null && !anchorPointList.isEmpty();
    }

    public void addAnchorPoint(StarSystemAPI system, TextPanelAPI text) {
        // Null and duplicate systems are ignored, so each anchor is listed once and the anchor fee
        // counts it once. Text may be null to add without a message.
        if (system == null || anchorPointList.contains(system)) return;
        anchorPointList.add(system);
        if (text != null) {
            text.addPara(PchUtil.p_i18n.get("anchor_added"), Misc.getHighlightColor(), system.getName());
        }
    }

    public StarSystemAPI getNearestAnchorSystem(Vector2f locInHyperspace) {
        // With no anchors this returns null; on equal distance the earlier anchor is kept.
        StarSystemAPI nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (StarSystemAPI system : anchorPointList) {
            float distance = Misc.getDistanceLY(locInHyperspace, system.getLocation());
            if (distance < nearestDistance) {
                nearest = system;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public StarSystemAPI getNearestAnchorSystemByPlayer() {
        return getNearestAnchorSystem(Global.getSector().getPlayerFleet().getLocationInHyperspace());
    }

    public boolean isPlayerInAnchorPoint() {
        StarSystemAPI system = Global.getSector().getPlayerFleet().getStarSystem();
        return system != null && anchorPointList.contains(system);
    }

    public boolean isPlayerCouldSetAnchorPoint() {
        StarSystemAPI system = Global.getSector().getPlayerFleet().getStarSystem();
        return system != null && !anchorPointList.contains(system);
    }

    public float computeTariffByDistance(float ly) {
        // Negative distances count as 0 and the tariff stops at MAX_TARIFF: 30 ly gives 0.6, and
        // 50 ly or more gives 1.
        return Math.min(MAX_TARIFF, Math.max(0f, ly) * TARIFF_PER_LY);
    }

    public float getTransferTime(float tariff) {
        return MIN_TRANSFER_DAYS + TRANSFER_DAYS_PER_TARIFF * tariff;
    }

    public float getOpenPchFee(float tariff) {
        return OPEN_FEE_PER_TARIFF * tariff;
    }

    public float getOpenPchFeeByPlayerDistance() {
        StarSystemAPI nearest = getNearestAnchorSystemByPlayer();
        // Without any anchor, opening costs nothing.
        if (nearest == null) return 0f;
        return getOpenPchFee(computeTariffByDistance(Misc.getDistanceToPlayerLY(nearest.getLocation())));
    }

    /**
     * Each anchor point costs more than the last.
     */
    public float getAnchorFee(CampaignFleetAPI fleet) {
        // The fee for the next anchor: with one anchor already set it is 20000 * (1 + 1) = 40000.
        return ANCHOR_FEE * (1 + anchorPointList.size());
    }

    @Override
    public boolean isDone() {
        // Never done, so the script stays in the sector and is saved with it; advance does
        // nothing, the script only holds state.
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
    }
}
