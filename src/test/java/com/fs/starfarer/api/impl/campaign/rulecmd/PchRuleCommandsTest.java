/*
 * Runs the PCH rule commands against a game built by PchFixture, whose dialog targets the PCH
 * storage entity, and checks both the cargo changes and the lines the dialog printed. The save
 * commands move the player's weapons or goods into the PCH cargo and report any overflow. The
 * filtered save moves only the kinds listed in the relay center's filter submarket.
 * PchAsaSetMemoryData takes an auto supply agreement through signing, upgrading and cancelling,
 * driven by $option. The remote update command and the bar person command are tested last.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.CommandPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.FOB_AutoSupplyAgreement;
import data.scripts.campaign.intel.FOB_PCHIntel;
import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchFixture;
import data.scripts.campaign.submarkets.FOB_PchFilter;
import data.scripts.campaign.submarkets.FOB_PchStorage;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Sector;
import standin.Settings;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

/** The PCH's rule commands, run as the rules of the storage entity's dialog (or the agreement dialog) run them. */
class PchRuleCommandsTest {
    private Sector sector;
    /**
     * The manager is a shared instance, and the PCH cargo, storage entity, relay center and filter
     * are all reached through it.
     */
    private FOB_PchGlobalManager manager;
    private CargoAPI player, pch;
    private InteractionDialogAPI dialog;
    private Map<String, MemoryAPI> memoryMap;

    @BeforeEach
    void setUp() {
        sector = PchFixture.newGame();
        manager = FOB_PchGlobalManager.getInstance();
        player = sector.playerFleet.getCargo();
        pch = manager.getPchCargo();
        dialog = PchFixture.dialog(manager.getPchStorageEntity());
        memoryMap = PchFixture.memoryMap();
    }

    /**
     * Only FOB_PchBarShowPerson returns true from execute, so every other command here must return
     * false. The printed list is cumulative for the dialog, so later runs still see earlier lines.
     */
    private List<String> run(CommandPlugin command) {
        assertEquals(command instanceof FOB_PchBarShowPerson, command.execute("rule", dialog, List.of(), memoryMap));
        return PchFixture.printed(dialog);
    }

    @Test
    void saveAllWeaponsStoresEveryWeaponAndPrintsTheOverflow() {
        pch.addSupplies(1000f);
        player.addWeapons("lightmg", 3);
        player.addWeapons("harpoon", 2);
        // Five weapons stored on top of 1000 supplies leave the PCH over capacity by 5. The second
        // stack, the harpoons, keeps its count of 2.
        assertEquals(List.of("Stored 5 weapons in the PCH.", "The PCH is over capacity by 5."), run(new PchSaveAllWeapons()));
        assertTrue(player.getWeapons().isEmpty());
        assertEquals(2, pch.getWeapons().get(1).getCount());
    }

    @Test
    void saveAllCommonsStoresTheSevenCommoditiesOnly() {
        player.addCommodity("ore", 10f);
        player.addCommodity("rare_metals", 5f);
        player.addCommodity("domestic_goods", 20f);
        player.addSupplies(30f);
        // Ore 10, rare metals 5 and domestic goods 20 make 35 stored. The 30 supplies stay with
        // the player, so supplies are not one of the stored kinds.
        assertEquals(List.of("Stored the goods in the PCH.", "The PCH is over capacity by 0."), run(new PchSaveAllCommons()));
        assertEquals(35f, pch.getSpaceUsed());
        assertEquals(30f, player.getSpaceUsed());
        assertEquals(1, StandIn.calls(dialog.getTextPanel(), "addTooltip").size());
        // The second run has nothing left to move. Its message is the third line because the
        // printed list also holds the first run's two lines.
        assertEquals("Nothing to transfer.", run(new PchSaveAllCommons()).get(2));
    }

    @Test
    void storedGoodsAreInTheStorageSubmarketOfTheStorageEntityAndCanBeTakenOut() {
        player.addCommodity("ore", 10f);
        run(new PchSaveAllCommons());
        // The storage submarket's cargo and the manager's count share the same goods: taking 4 ore
        // out there leaves 6 counted.
        CargoAPI storage = manager.getPchStorageEntity().getMarket().getSubmarket(FOB_PchStorage.SUBMARKET_ID).getPlugin().getCargo();
        assertEquals(10f, storage.getCommodityQuantity("ore"));
        storage.removeCommodity("ore", 4f);
        assertEquals(6f, manager.getCurCargoQuantity());
    }

    @Test
    void saveAllFilteredStoresTheStacksOfTheKindsLeftInTheFilter() {
        MarketAPI relay = manager.getRelayCenter();
        // Setting the relay center added the filter submarket. Once that submarket lookup returns
        // null, the filtered save moves nothing and prints nothing.
        assertEquals(FOB_PchFilter.SUBMARKET_ID, StandIn.calls(relay, "addSubmarket").get(0)[0]);
        StandIn.put(relay, "submarket", FOB_PchFilter.SUBMARKET_ID, null);
        player.addCommodity("ore", 10f);
        assertEquals(List.of(), run(new PchSaveAllFiltered()));

        // Setting the relay center again brings the filter plugin back.
        manager.setRelayCenter(relay, null);
        FOB_PchFilter filter = manager.getFilterPlugin();
        filter.getCargo().addCommodity(new String("ore"), 1f); // an equal id, not the same object
        filter.getCargo().addWeapons("lightmg", 1);
        player.addCommodity("food", 5f);
        player.addWeapons("lightmg", 2);
        player.addWeapons("harpoon", 1);
        assertEquals("Stored the goods in the PCH.", run(new PchSaveAllFiltered()).get(0));
        assertEquals(10f, pch.getCommodityQuantity("ore"));
        // Only the ore and lightmg kinds are in the filter, so 10 ore and 2 lightmg move (12
        // used). Food 5 and one harpoon stay behind (6 used).
        assertEquals(12f, pch.getSpaceUsed());
        assertEquals(6f, player.getSpaceUsed());
    }

    @Test
    void agreementDataSignsUpgradesAndCancels() {
        IntelUIAPI ui = StandIn.of(IntelUIAPI.class);
        FOB_PCHIntel intel = FOB_PCHIntel.getInstance();
        // Confirming the asa button opens a dialog. Its plugin is the second argument of
        // showDialog, and that plugin's local memory holds the agreement under $pch.asa.
        intel.buttonPressConfirmed("asa", ui);
        memoryMap = ((RuleBasedInteractionDialogPluginImpl) StandIn.calls(ui, "showDialog").get(0)[1]).getMemoryMap();
        MemoryAPI local = memoryMap.get(MemKeys.LOCAL);
        FOB_AutoSupplyAgreement asa = (FOB_AutoSupplyAgreement) local.get("$pch.asa");
        player.getCredits().set(100000f);
        CommandPlugin command = new PchAsaSetMemoryData();

        // Each run reads $option from local memory to choose the step, so the option must be set
        // before every run.
        local.set("$option", "remoteASA");
        run(command);
        assertFalse(local.getBoolean("$asa.isSigned"));
        assertTrue(local.getBoolean("$asa.canSign"));
        // Signing needs 50,000 credits. An unsigned agreement shows interval 2, a supply
        // multiplier of 30, a fuel multiplier of 25% and the prompt on.
        assertEquals(Misc.getDGSCredits(50000f), local.get("$asa.neededCredits"));
        assertEquals(2, local.get("$asa.shownInterval"));
        assertEquals(30, local.get("$asa.shownSupplyMultiplier"));
        assertEquals("25%", local.get("$asa.shownFuelMultiplier"));
        assertEquals("on", local.get("$asa.shownPrompt"));

        // modifyInterval changes only the shown interval, to 4, and marks the data changed. modify
        // then commits it as interval index 1 and charges 50,000 of the 100,000 credits.
        local.set("$option", "modifyInterval");
        run(command);
        assertEquals(4, local.get("$asa.shownInterval"));
        assertTrue(local.getBoolean("$asa.isChanged"));
        local.set("$option", "modify");
        run(command);
        assertTrue(asa.isSigned());
        assertEquals(1, asa.getActiveIntervalIndex());
        assertEquals(50000f, player.getCredits().get());
        // A commit notifies the intel once and adds the agreement to the sector's scripts.
        assertEquals(List.of(asa), intel.updates);
        assertTrue(sector.scripts.contains(asa));
        assertFalse(local.getBoolean("$asa.canAdvance"));

        ((Settings) Global.getSettings()).devMode = true;
        // advancedSet is run with dev mode on, and dev mode is switched off again before the next
        // step. The advanced upgrade then costs the remaining 50,000.
        local.set("$option", "advancedSet");
        run(command);
        ((Settings) Global.getSettings()).devMode = false;
        assertEquals("on", local.get("$asa.shownAdvanced"));
        local.set("$option", "modify");
        run(command);
        assertTrue(asa.isAdvanced());
        assertEquals(0f, player.getCredits().get());

        // Cancelling clears both the agreement's own signed state and the $asa.isSigned key.
        local.set("$option", "cancelAsa");
        run(command);
        assertFalse(asa.isSigned());
        assertFalse(local.getBoolean("$asa.isSigned"));
    }

    @Test
    void remoteUpdateRefreshesTheIntelOnceAndClearsItsKeys() {
        IntelUIAPI ui = StandIn.of(IntelUIAPI.class);
        MemoryAPI local = memoryMap.get(MemKeys.LOCAL);
        local.set("$pch.intel", FOB_PCHIntel.getInstance());
        local.set("$pch.intelUI", ui, 0f);
        run(new PchRemoteUpdate());
        // The first run clears both keys, so this second run finds no UI and the UI is updated
        // only once.
        run(new PchRemoteUpdate());
        assertEquals(1, StandIn.calls(ui, "updateUIForItem").size());
        assertFalse(local.contains("$pch.intel") || local.contains("$pch.intelUI"));
    }

    @Test
    void barShowPersonShowsAnOrdinaryMarketPersonOrElseANewFobMerchant() {
        SectorEntityToken storage = manager.getPchStorageEntity();
        MarketAPI market = storage.getMarket();
        PersonAPI clerk = StandIn.of(PersonAPI.class);
        market.addPerson(clerk);
        // Every other person on the market is registered as important, which leaves the clerk as
        // the only ordinary person.
        for (PersonAPI person : market.getPeopleCopy()) {
            if (person != clerk) sector.getImportantPeople().addPerson(person);
        }
        run(new FOB_PchBarShowPerson());
        assertSame(clerk, StandIn.get(storage, "activePerson"));
        assertSame(clerk, StandIn.calls(dialog.getVisualPanel(), "showPersonInfo").get(0)[0]);

        // Once the clerk is important too, no ordinary person is left, so the command makes a new
        // fob merchant with the post_merchant post.
        sector.getImportantPeople().addPerson(clerk);
        run(new FOB_PchBarShowPerson());
        PersonAPI merchant = (PersonAPI) StandIn.get(storage, "activePerson");
        assertSame(sector.getFaction("fob"), StandIn.get(merchant, "faction"));
        assertEquals("post_merchant", StandIn.get(merchant, "postId"));
    }
}
