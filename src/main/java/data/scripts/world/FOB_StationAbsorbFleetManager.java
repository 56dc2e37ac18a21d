/*
 * Runs every frame and, once every 1 to 2 game days, keeps a station entity's faction matched to
 * its market's faction. When the market memory key "$fob_stationCharged" is missing, has a zero
 * expiry or has under 10 days left, it sends a supply fleet from the market to the station. The
 * fleet rests there for 3 days, then returns and despawns, and its callback sets the key for 30
 * days. The fleet field holds at most one fleet and blocks a new one while that fleet lives. The
 * script is never done and does not run while the game is paused.
 */
package data.scripts.world;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.fobs.Constants;

import org.lazywizard.lazylib.MathUtils;

public class FOB_StationAbsorbFleetManager implements EveryFrameScript {
    private SectorEntityToken entity;
    private MarketAPI market;
    private CampaignFleetAPI fleet;
    /**
     * The interval is measured in game days, because advance converts frame time to days before
     * feeding it in.
     */
    private IntervalUtil intervalUtil = new IntervalUtil(1f, 2f);

    public FOB_StationAbsorbFleetManager(SectorEntityToken entity, MarketAPI market) {
        this.entity = entity;
        this.market = market;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        // For a market outside the economy the interval is not advanced at all, so nothing happens
        // until it rejoins.
        if (!market.isInEconomy()) return;
        float days = Global.getSector().getClock().convertToDays(amount);
        intervalUtil.advance(days);
        if (intervalUtil.intervalElapsed()) {
            // 同步空间站派系与市场派系
            if (!market.getFactionId().equals(entity.getFaction().getId())) {
                entity.setFaction(market.getFactionId());
            }
            if (fleet != null) {
                // A live fleet ends this check before memory is read. A dead fleet is cleared, so
                // a replacement can be sent in this same check.
                if (fleet.isAlive()) return;
                else fleet = null;
            }
            // 未充能或充能剩余不足10天时派出支援舰队
            MemoryAPI mem = market.getMemoryWithoutUpdate();
            boolean shouldSendFleet = false;
            // A zero expiry counts the same as no key. Otherwise the remaining days decide: for
            // example, 8 days left sends a fleet, while 12 days left waits.
            if (!mem.contains("$fob_stationCharged") || mem.getExpire("$fob_stationCharged") == 0)
                shouldSendFleet = true;
            else {
                float remainDays = mem.getExpire("$fob_stationCharged");
                if (remainDays < 10) {
                    shouldSendFleet = true;
                }
            }
            // 生成支援舰队
            if (shouldSendFleet && fleet == null) spawnFleet();
        }
    }

    private void spawnFleet() {
        float fp = MathUtils.getRandomNumberInRange(40, 60);
        // Stability over 10 scales the random 40–60 points up; a stability of 10 or less leaves
        // them unchanged. For example, 50 points at stability 5 stay 50.
        fp *= Math.max(1f, market.getStabilityValue() / 10f);
        fp = Math.max(20f, fp);
        // The points are split 20%, 40% and 40% over the first three budgets, and the remaining
        // budgets are zero. For example, 50 points give 10, 20 and 20.
        FleetParamsV3 params = new FleetParamsV3(
                market,
                "trade",
                fp * .2f,
                fp * .4f,
                fp * .4f,
                0f,
                0f,
                0f,
                0f);

        fleet = FleetFactoryV3.createFleet(params);
        // If creation fails, the field stays null, so the next elapsed interval tries again.
        if (fleet == null) return;
        market.getContainingLocation().addEntity(fleet);
        // 将舰队坐标直接设置在市场主实体所在位置
        fleet.setLocation(market.getPrimaryEntity().getLocation().x, market.getPrimaryEntity().getLocation().y);
        fleet.setName(Constants.cam_i18n.get("sbFleet_name"));
        fleet.setNoFactionInName(false);
        fleet.setTransponderOn(true);
        // 前往空间站
        fleet.addAssignment(FleetAssignment.GO_TO_LOCATION, entity, 1000f, Constants.cam_i18n.get("sbFleet_a1"));
        // 在空间站停留3天
        fleet.addAssignment(FleetAssignment.STANDING_DOWN, entity, 3f, Constants.cam_i18n.get("sbFleet_a2"));
        // 返回市场后消失，并将市场标记为已充能30天
        fleet.addAssignment(FleetAssignment.GO_TO_LOCATION_AND_DESPAWN, market.getPrimaryEntity(), 1000f, Constants.cam_i18n.get("sbFleet_a3"), new Script() {
            @Override
            public void run() {
                // Clearing the field lets the next check read the fresh 30-day key. With the
                // 10-day threshold, the next fleet is sent about 20 days later.
                market.getMemoryWithoutUpdate().set("$fob_stationCharged", true, 30f);
                fleet = null;
            }
        });
    }
}
