/*
 * Sets up the fob home system when the sector is generated: a white star, two fob station markets,
 * a star eye, an absorb station and then the jump points. The first market, haven, is kept because
 * three later steps need it: its crystalhole condition, its role as PCH relay center and its use
 * by the absorb station's fleet manager script. addMarket makes each station entity, creates a
 * market of the given size for the fob faction, links the entity and market both ways and
 * registers the market with the economy.
 */
package data.scripts.world.systems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.utils.fobs.Constants;
import data.scripts.world.FOB_StationAbsorbFleetManager;

/**
 * The fob faction's home system around its star, reached through its hyperspace jump points: two
 * fob markets, the star eye and the absorb station, whose support fleets come from the first
 * market and keep it charged.
 */
public class CrystalFG33 implements SectorGeneratorPlugin {

    @Override
    public void generate(SectorAPI sector) {
        StarSystemAPI system = sector.createStarSystem(Constants.cam_i18n.get("sys_crystalFG33"));
        // Places the system in sector coordinates; initStar then gives the star a radius of 500
        // and a corona of 300.
        system.getLocation().set(-14000f, -9000f);
        system.initStar("FOB_crystalFG33", "star_white", 500f, 300f);

        // Size 6 at (1200, 0); the returned market must exist before setRelayCenter and the fleet
        // manager below can use it.
        MarketAPI haven = addMarket(system, "FOB_crystal_haven", Constants.cam_i18n.get("mkt_crystalHaven"), 6, 1200f, 0f);
        haven.addCondition("FOB_crystalhole");
        FOB_PchGlobalManager.getInstance().setRelayCenter(haven, null);
        addMarket(system, "FOB_deep_nest", Constants.cam_i18n.get("mkt_deepNest"), 4, 2600f, 2000f);

        SectorEntityToken eye = system.addCustomEntity("FOB_star_eye", Constants.cam_i18n.get("ent_starEye"), "FOB_star_eye", "fob");
        eye.setLocation(0f, -3000f);

        SectorEntityToken station = system.addCustomEntity("FOB_station_absorb", Constants.cam_i18n.get("ent_stationAbsorb"), "FOB_station_absorb", "fob");
        station.setLocation(-2400f, 600f);
        // The script is added to the sector rather than the system, and it gets both the station
        // and haven.
        sector.addScript(new FOB_StationAbsorbFleetManager(station, haven));

        system.autogenerateHyperspaceJumpPoints(true, true);
    }

    /**
     * Every market made here uses the same station_side00 entity type and the fob faction,
     * differing only in id, name, size and position.
     */
    private MarketAPI addMarket(StarSystemAPI system, String id, String name, int size, float x, float y) {
        SectorEntityToken entity = system.addCustomEntity(id, name, "station_side00", "fob");
        entity.setLocation(x, y);
        MarketAPI market = Global.getFactory().createMarket(id, name, size);
        market.setFactionId("fob");
        market.setPrimaryEntity(entity);
        entity.setMarket(market);
        // The market is added to the economy only after entity and market point at each other; the
        // second argument is the economy's junk-and-chatter flag.
        Global.getSector().getEconomy().addMarket(market, true);
        return market;
    }
}
