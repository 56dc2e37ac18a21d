/*
 * Runs the FOB campaign plugin inside a full new game from CampaignFixture, adding player fleet
 * members with chosen hull mods and letting time pass with play. The tests check effects applied
 * on a running schedule: a fleet-wide salvage bonus that holds only while some member carries the
 * surveying mod, bowls from the workshop mod, and one mental healer per FOB market.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.Sector;
import standin.StandIn;
import standin.Variant;

import static fob.campaign.CampaignFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class FOB_CampaignPluginTest {
    /**
     * The surveying mod's id, which is also the key of the fleet salvage modifier.
     */
    private static final String ISE = "FOB_integratedsurveyingequipment";

    @Test
    void surveyingEquipmentGivesFleetSalvageWhileAShipCarriesIt() {
        Sector sector = newGame();
        FleetMemberAPI member = addMember(sector, "FOB_migo", HullSize.FRIGATE, 1000f, 50, ISE);
        addMember(sector, "FOB_shantak", HullSize.CRUISER, 5000f, 300, ISE);
        play(sector, 0.1f);
        MutableStat salvage = sector.playerFleet.getStats().getDynamic().getStat("salvage_value_bonus_fleet");
        // Two ships carry the mod, yet there is a single 0.15 entry: the bonus is keyed once per
        // fleet, not once per ship.
        assertEquals(0.15f, salvage.getFlatMods().get(ISE).getValue(), 1e-6f);
        assertEquals(1, salvage.getFlatMods().size());

        ((Variant) member.getVariant()).hullMods.clear();
        // Stripping the mod and leaving only that member means no ship carries it, so the next
        // play removes the salvage entry.
        StandIn.set(sector.playerFleet.getFleetData(), "membersList", List.of(member));
        play(sector, 0.1f);
        assertNull(salvage.getFlatMods().get(ISE));
    }

    @Test
    void workshopsProduceBowlsEveryDay() {
        Sector sector = newGame();
        addMember(sector, "FOB_shantak", HullSize.CRUISER, 5000f, 300, "FOB_bowlworkshop");
        addMember(sector, "FOB_migo", HullSize.FRIGATE, 1000f, 50, "FOB_bowlworkshop");
        addMember(sector, "FOB_migo", HullSize.FRIGATE, 1000f, 50);
        // 10.5 covers ten whole days. Ten days of the 5 bowls that a frigate and a cruiser made
        // together in the hull mod test gives 50. The third frigate lacks the workshop mod and
        // adds nothing.
        play(sector, 10.5f);
        assertEquals(50f, sector.playerFleet.getCargo().getCommodityQuantity("FOB_evolvebowl"));
    }

    @Test
    void everyFobMarketGetsOneMentalHealerRankedByItsSize() {
        Sector sector = newGame();
        SectorEntityToken haven = sector.economy.markets.get(0).getPrimaryEntity();
        MarketAPI small = Global.getFactory().createMarket("small", "Small", 3);
        small.setFactionId("fob");
        small.setPrimaryEntity(haven);
        MarketAPI other = Global.getFactory().createMarket("other", "Other", 5);
        other.setFactionId("independent");
        other.setPrimaryEntity(haven);
        // One FOB market of size 3 and one independent market of size 5 join the two generated
        // markets, all on the same entity.
        sector.economy.addMarket(small, true);
        sector.economy.addMarket(other, true);
        play(sector, 6f);

        // Each FOB market's healer rank follows its size; the size-3 market gets a major.
        Map<String, String> ranks = Map.of("FOB_crystal_haven", Ranks.GROUND_GENERAL, "FOB_deep_nest",
                Ranks.GROUND_COLONEL, "small", Ranks.GROUND_MAJOR);
        for (MarketAPI market : sector.economy.markets) {
            List<PersonAPI> people = market.getPeopleCopy();
            // The independent market must get no healer.
            if (market == other) {
                assertTrue(people.isEmpty());
                continue;
            }
            assertEquals(1, people.size(), market.getName());
            PersonAPI healer = people.get(0);
            assertTrue(healer.getMemoryWithoutUpdate().getBoolean("$psy_isDoctor"));
            assertEquals("mentalhealer", StandIn.get(healer, "postId"));
            assertEquals(ranks.get(StandIn.get(market, "id")), StandIn.get(healer, "rankId"));
            assertSame(sector.getFaction("fob"), StandIn.get(healer, "faction"));
            // Each healer is checked out from important people under the permanent_staff reason.
            assertEquals(List.of("permanent_staff"), sector.importantPeople.checkedOut.get(healer));
        }
    }
}
