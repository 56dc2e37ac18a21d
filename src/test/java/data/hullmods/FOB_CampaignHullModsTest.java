/*
 * Checks the campaign-side hull mods against a sector and settings that are rebuilt and installed
 * into Global before each test, so the mods under test find them there and no test sees another's
 * state. Fleet members come from the member helper and are attached to the player fleet, so the
 * mods produce into and spend from that fleet's cargo. The days helper replays the game's daily
 * order (clock, then buffs, then the mod), and the tests then check cargo counts, variant hull
 * mods, captain memory, campaign messages and the stat modifiers applied before and after ship
 * creation.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.BuffManager;
import standin.Cargo;
import standin.Sector;
import standin.Settings;
import standin.Ships;
import standin.StandIn;
import standin.Variant;

class FOB_CampaignHullModsTest {
    /**
     * These typed handles point at the same objects installed into Global in campaign, so
     * assertions can read what the mods changed through Global.
     */
    private Sector sector;
    private Settings settings;
    private Cargo cargo;

    @BeforeEach
    void campaign() {
        sector = new Sector();
        Global.setSector(sector);
        settings = new Settings();
        Global.setSettings(settings);
        // Cargo is taken from the player fleet because that is where every member from the member
        // helper belongs, and it is where the mods' bowls and evolver spending show up.
        cargo = (Cargo) sector.playerFleet.getCargo();
    }

    /**
     * Each member is named Ravenous and points back to the player fleet through its fleet data;
     * the completion message check in the fusion test depends on that ship name.
     */
    private FleetMemberAPI member(HullSize size, Variant variant, PersonAPI captain) {
        return StandIn.of(FleetMemberAPI.class, "hullSpec", StandIn.of(ShipHullSpecAPI.class, "hullSize", size),
                "variant", variant, "captain", captain, "shipName", "Ravenous",
                "fleetData", StandIn.of(FleetDataAPI.class, "fleet", sector.playerFleet));
    }

    /** A day of campaign: the clock, the member's buffs, then the hull mod, as the game runs them. */
    private void days(FOB_SoulFusionFramework mod, FleetMemberAPI member, int days) {
        // A zero-amount call runs the mod once before the clock moves. The loop then counts one
        // day per pass: the clock and the mod each get 10 and the buff manager gets 1.
        mod.advanceInCampaign(member, 0f);
        for (int i = 0; i < days; i++) {
            sector.advance(10f);
            ((BuffManager) member.getBuffManager()).advance(1f);
            mod.advanceInCampaign(member, 10f);
        }
    }

    @Test
    void bowlWorkShopProducesBowlsByHullSizeIntoTheFleetCargo() {
        Variant withMod = new Variant();
        withMod.hullMods.add("FOB_bowlworkshop");
        StandIn.set(sector.playerFleet.getFleetData(), "membersList", List.of(member(HullSize.FRIGATE, withMod, null),
                member(HullSize.CRUISER, withMod, null), member(HullSize.CAPITAL_SHIP, new Variant(), null)));
        // Only the frigate and the cruiser carry the workshop mod, so the capital ship adds
        // nothing. The 5 bowls are the two sizes' output together.
        FOB_BowlWorkShop.WorkShopData.produce();
        assertEquals(5f, cargo.getCommodityQuantity("FOB_evolvebowl"));
    }

    @Test
    void soulFusionFrameworkSpendsEvolversToRemoveDModsAndLowerMinimumCrew() {
        FOB_SoulFusionFramework mod = new FOB_SoulFusionFramework();
        settings.hullMods.put("degraded_engines", StandIn.of(HullModSpecAPI.class, "id", "degraded_engines",
                "displayName", "Degraded Engines", "tags", List.of("dmod")));
        Variant variant = new Variant();
        variant.hullMods.add("FOB_soulfusionframework");
        variant.addPermaMod("degraded_engines", false);
        PersonAPI captain = StandIn.of(PersonAPI.class);
        FleetMemberAPI member = member(HullSize.CRUISER, variant, captain);
        // 300 evolvers cover ten days at 28 each (20 + 8), which leaves the 20 asserted below.
        cargo.addCommodity("FOB_evolver", 300f);

        days(mod, member, 10);
        // each day 20 go to the revive pool (full at 200) and 8 to fusion
        assertFalse(variant.hasHullMod("degraded_engines"));
        assertEquals(20f, cargo.getCommodityQuantity("FOB_evolver"));
        // $FOB_deepLevel ends at 280, the same as the ten days' total spend of 10 × 28.
        assertEquals(280, captain.getMemoryWithoutUpdate().get("$FOB_deepLevel"));
        // One updateStats per paid day gives 10. The initial zero-amount call in days adds none.
        assertEquals(10, StandIn.calls(member, "updateStats").size());
        MessageIntel message = (MessageIntel) ((List<?>) StandIn.get(sector.campaignUI, "messages")).get(0);
        assertEquals(String.format(text("FOB_hullMod", "sff_complete_message"), "Ravenous", "Degraded Engines"),
                message.lines.get(0));

        MutableShipStatsAPI stats = StandIn.of(MutableShipStatsAPI.class, "fleetMember", member);
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "sff");
        // Once fused, the ship needs 0.9 of its crew, gets a recovery modifier of 1000 and has a
        // break chance of zero.
        assertEquals(0.9f, stats.getMinCrewMod().getMultBonuses().get("sff").getValue(), 1e-5f);
        assertEquals(1000f, stats.getDynamic().getMod("individual_ship_recovery_mod").computeEffective(0f));
        assertEquals(0f, stats.getBreakProb().getModifiedValue());

        ShipAPI ship = Ships.create("FOB_fused", HullSize.CRUISER, 6000f, 1000f);
        StandIn.set(ship, "captain", captain);
        mod.applyEffectsAfterShipCreation(ship, "sff");
        // At deep level 280 the ship gets aim accuracy and turn rate, but the weapon turn rate
        // bonus is still empty.
        assertEquals(0.2f, ship.getMutableStats().getAutofireAimAccuracy().getFlatMods().get("sff").getValue(), 1e-5f);
        assertEquals(5f, ship.getMutableStats().getMaxTurnRate().getPercentMods().get("sff").getValue(), 1e-5f);
        assertTrue(ship.getMutableStats().getWeaponTurnRateBonus().getPercentBonuses().isEmpty());

        // Raising the captain's deep level to 3600 unlocks the higher tier tested on the second
        // ship.
        captain.getMemoryWithoutUpdate().set("$FOB_deepLevel", 3600);
        ShipAPI awakened = Ships.create("FOB_fused", HullSize.CRUISER, 6000f, 1000f);
        StandIn.set(awakened, "captain", captain);
        mod.applyEffectsAfterShipCreation(awakened, "sff");
        MutableShipStatsAPI top = awakened.getMutableStats();
        assertEquals(25f, top.getWeaponTurnRateBonus().getPercentBonuses().get("sff").getValue(), 1e-5f);
        // The phase cooldown multiplier of 0.66 is also stored as the dynamic value FOB_dsn_cd,
        // and both must agree.
        assertEquals(0.66f, top.getPhaseCloakCooldownBonus().getMultBonuses().get("sff").getValue());
        assertEquals(0.66f, top.getDynamic().getValue("FOB_dsn_cd"), 1e-6f);
    }

    @Test
    void soulFusionFrameworkBecomesBuiltInAtHalfFusionAndTheZyartSectPaysHalf() {
        FOB_SoulFusionFramework mod = new FOB_SoulFusionFramework();
        sector.getCharacterData().getMemoryWithoutUpdate().set("$fobSect", "zyart");
        Variant variant = new Variant();
        variant.hullMods.add("FOB_soulfusionframework");
        PersonAPI noCaptain = StandIn.of(PersonAPI.class, "default", true);
        FleetMemberAPI member = member(HullSize.FRIGATE, variant, noCaptain);
        cargo.addCommodity("FOB_evolver", 100f);

        // fifty steps of 0.01f stay just under 0.5f, so the fifty-first paid day builds it in
        days(mod, member, 51);
        // 100 − 49 = 51, so each of the 51 paid days costs this frigate one evolver under the
        // zyart sect.
        assertEquals(49f, cargo.getCommodityQuantity("FOB_evolver"));
        // Building in swaps the id: the removable mod leaves hullMods and its _builtin id appears
        // among the perma mods.
        assertFalse(variant.hullMods.contains("FOB_soulfusionframework"));
        assertTrue(variant.getPermaMods().contains("FOB_soulfusionframework_builtin"));
        // A default captain gets no deep level, so fusion on an uncaptained ship stores nothing in
        // the captain's memory.
        assertNull(noCaptain.getMemoryWithoutUpdate().get("$FOB_deepLevel"));

        FOB_SoulFusionFrameworkBuiltIn builtIn = new FOB_SoulFusionFrameworkBuiltIn();
        builtIn.init(StandIn.of(HullModSpecAPI.class, "id", "FOB_soulfusionframework_builtin"));
        ShipAPI ship = Ships.create("FOB_fused", HullSize.FRIGATE, 2000f, 300f);
        StandIn.set(ship, "variant", variant);
        builtIn.applyEffectsAfterShipCreation(ship, "sff");
        // Applying the built-in version after ship creation must keep its own perma mod in place.
        assertTrue(variant.getPermaMods().contains("FOB_soulfusionframework_builtin"));
        // While the built-in version is on the ship, the removable mod can no longer be installed.
        assertFalse(mod.isApplicableToShip(ship));
    }

    @Test
    void integratedSurveyingEquipmentNeedsFiftyCapacitorsAndFiftyVents() {
        FOB_IntegratedSurveyingEquipment mod = new FOB_IntegratedSurveyingEquipment();
        Variant variant = new Variant();
        variant.fluxVents = 50;
        MutableShipStatsAPI stats = StandIn.of(MutableShipStatsAPI.class, "variant", variant);
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "ise");
        // With only 50 vents, the burn bonus of 1 still applies, but both survey reductions and
        // the fuel penalty stay off (fuel 100 stays 100).
        assertEquals(1f, stats.getDynamic().getMod("fleet_burn_bonus").computeEffective(0f));
        assertEquals(0f, stats.getDynamic().getMod("survey_cost_reduction_supplies").computeEffective(0f));
        assertEquals(100f, stats.getFuelUseMod().computeEffective(100f));

        // With 50 capacitors added, both thresholds are met. Heavy machinery and supplies survey
        // costs both drop by 50, fuel use rises by half (100 becomes 150) and supplies per month
        // rise by 50%.
        variant.fluxCapacitors = 50;
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "ise");
        assertEquals(50f, stats.getDynamic().getMod("survey_cost_reduction_heavy_machinery").computeEffective(0f));
        assertEquals(50f, stats.getDynamic().getMod("survey_cost_reduction_supplies").computeEffective(0f));
        assertEquals(150f, stats.getFuelUseMod().computeEffective(100f));
        assertEquals(50f, stats.getSuppliesPerMonth().getPercentMods().get("ise").getValue());

        ShipAPI ship = Ships.create("FOB_surveyor", HullSize.CRUISER, 3000f, 500f);
        ship.getVariant().getHullMods().add("surveying_equipment");
        mod.applyEffectsAfterShipCreation(ship, "ise");
        // After ship creation the mod removes the ordinary surveying_equipment mod from the
        // variant.
        assertFalse(ship.getVariant().hasHullMod("surveying_equipment"));
    }

    /**
     * Expected messages come from the same settings string table the mods read, so a text change
     * does not break the assertions.
     */
    private static String text(String category, String key) {
        return Global.getSettings().getString(category, key);
    }
}
