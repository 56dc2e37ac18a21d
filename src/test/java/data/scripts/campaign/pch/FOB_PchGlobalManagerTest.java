/*
 * Checks the two ways the PCH relay centre gets set: a new game through FOBModPlugin makes the
 * economy's first market the relay centre, and playing through the bar event makes the event's own
 * market the relay centre. Each test installs a fresh sector in Global first, because the results
 * are read back through FOB_PchGlobalManager.getInstance and FOB_PCHIntel.getInstance. The first
 * test calls onNewGame before onGameLoad(true), then checks that the manager is registered among
 * the sector scripts exactly once.
 */
package data.scripts.campaign.pch;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;

import data.scripts.FOBModPlugin;
import data.scripts.campaign.bar.FOB_PchBarEventCreator;
import data.scripts.campaign.intel.FOB_PCHIntel;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.GameStart;
import standin.Sector;
import standin.Settings;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOB_PchGlobalManagerTest {

    @Test
    void newGameMakesTheHavenTheRelayCentreWithAbilityAndIntel() {
        Global.setSettings(new Settings());
        Sector sector = GameStart.newSector();
        Global.setSector(sector);
        new FOBModPlugin().onNewGame();
        new FOBModPlugin().onGameLoad(true);
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        // The haven is the first market the game start puts in the economy. The relay centre and
        // the PCH storage entity are compared by identity against it and its primary entity.
        MarketAPI haven = sector.economy.markets.get(0);
        assertSame(haven, manager.getRelayCenter());
        assertSame(haven.getPrimaryEntity(), manager.getPchStorageEntity());
        // A zero vector asks for the nearest anchor system, which must be the sector's first star
        // system as returned by PchFixture.home.
        assertSame(PchFixture.home(sector), manager.getNearestAnchorSystem(new Vector2f()));
        assertTrue(manager.isPchAvailable());
        // The first ability added to the player's character data must be the PCH opening ability.
        assertEquals("FOB_pch_open", StandIn.calls(sector.characterData, "addAbility").get(0)[0]);
        assertNotNull(FOB_PCHIntel.getInstance());
        assertEquals(1, sector.scripts.stream().filter(s -> s instanceof FOB_PchGlobalManager).count());
    }

    @Test
    void theDisabledBarEventSetsTheRelayCentreAtItsMarket() {
        Sector sector = GameStart.newSector();
        Global.setSector(sector);
        // The bar's station sits in its own system named Far Reach, so the anchor message checked
        // later names that system and not the home one.
        SectorEntityToken station = sector.createStarSystem("Far Reach").addCustomEntity("bar", "Bar", "station", "fob");
        MarketAPI market = Global.getFactory().createMarket("bar", "Bar", 3);
        market.setPrimaryEntity(station);
        station.setMarket(market);
        sector.getEconomy().addMarket(market, true);
        FOB_PchBarEventCreator creator = new FOB_PchBarEventCreator();
        PortsideBarEvent event = creator.createBarEvent();
        // With a frequency weight of 0 and shouldShowAtMarket false, the event is reached here
        // only by calling init directly.
        assertEquals(0f, creator.getBarEventFrequencyWeight());
        assertFalse(event.shouldShowAtMarket(market));

        sector.getPlayerFaction().setRelationship("fob", RepLevel.FAVORABLE);
        InteractionDialogAPI dialog = PchFixture.dialog(market.getPrimaryEntity());
        event.init(dialog, PchFixture.memoryMap());
        // Each step takes the first of the options it added (the last two, or three at the third step).
        for (int step = 0; step < 4; step++) {
            // Options are re-read at each step because each choice adds new ones. Index 1 of a
            // recorded addOption call is the option data that optionSelected receives.
            List<Object[]> options = StandIn.calls(dialog.getOptionPanel(), "addOption");
            // With seven options recorded at step 2, size minus 3 gives index 4, the first of the
            // three added last. At the other steps, size minus 2 picks the first of the last two.
            event.optionSelected(null, options.get(options.size() - (step == 2 ? 3 : 2))[1]);
        }
        FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        assertSame(market, manager.getRelayCenter());
        List<String> printed = PchFixture.printed(dialog);
        // The anchor message may appear anywhere in the text, but the PCH-open notice must be the
        // very last line printed.
        assertTrue(printed.contains("Far Reach is now a PCH anchor point."), printed.toString());
        assertEquals("You can now open the PCH.", printed.get(printed.size() - 1));
        // The event must be recorded as interacted with exactly once, and exactly one PCH intel
        // must be present.
        assertEquals(List.of(event), BarEventManager.getInstance().interactedWith);
        assertEquals(1, sector.intelManager.intel.stream().filter(i -> i instanceof FOB_PCHIntel).count());
    }
}
