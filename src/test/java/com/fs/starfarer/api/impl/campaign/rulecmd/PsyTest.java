/*
 * Tests the officer-mentoring rule commands. PsyShow fills the option panel for officers,
 * personalities or the confirmation step. PsySelectOption stores the chosen officer or
 * personality, and its price, in local memory. Each test has seven level-5 steady officers in the
 * player fleet and a market with stability 10 as the dialog target. State passes between commands
 * only through local memory keys such as $psy_page, $psy_officer and $psy_cost.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.CommandPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.util.Misc;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.StandIn;

class PsyTest {
    private Sector sector;
    private InteractionDialogAPI dialog;
    private Map<String, MemoryAPI> memoryMap;
    /**
     * Kept in fleet order, so officers.get(6) is Officer6, the last one.
     */
    private final List<PersonAPI> officers = new ArrayList<>();

    @BeforeEach
    void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        List<OfficerDataAPI> officerData = new ArrayList<>();
        // Seven officers fill a first page of five and a second page of two.
        for (int i = 0; i < 7; i++) {
            FullName name = new FullName();
            name.setFirst("Officer" + i);
            PersonAPI officer = StandIn.of(PersonAPI.class, "name", name, "personality", "steady",
                    "stats", StandIn.of(MutableCharacterStatsAPI.class, "level", 5));
            officers.add(officer);
            officerData.add(StandIn.of(OfficerDataAPI.class, "person", officer));
        }
        StandIn.set(sector.getPlayerFleet().getFleetData(), "officers", officerData);
        MarketAPI market = StandIn.of(MarketAPI.class, "stabilityValue", 10f);
        dialog = StandIn.of(InteractionDialogAPI.class,
                "interactionTarget", StandIn.of(SectorEntityToken.class, "market", market));
        memoryMap = new RuleBasedInteractionDialogPluginImpl("psyDialog").getMemoryMap();
    }

    /** Runs a rule command on a fresh option panel and returns that panel. */
    private OptionPanelAPI run(CommandPlugin command, boolean expected, String... params) {
        OptionPanelAPI options = StandIn.of(OptionPanelAPI.class);
        StandIn.set(dialog, "optionPanel", options);
        List<Misc.Token> tokens = Arrays.stream(params).map(Misc.Token::new).collect(Collectors.toList());
        assertEquals(expected, command.execute("rule", dialog, tokens, memoryMap));
        return options;
    }

    /**
     * For addOption the id is the second argument, after the label; for setEnabled it is the
     * first.
     */
    private static List<Object> ids(OptionPanelAPI options, String method) {
        return StandIn.calls(options, method).stream().map(call -> call[method.equals("addOption") ? 1 : 0])
                .collect(Collectors.toList());
    }

    private MemoryAPI local() {
        return memoryMap.get("local");
    }

    @Test
    void anOfficerIsMentoredIntoANewPersonality() {
        // Page 0 lists five officers, then the paging, help and leave options. psylastPage is the
        // only option passed to setEnabled.
        OptionPanelAPI options = run(new PsyShow(), false, "Officers");
        assertEquals(List.of("psy_officer0", "psy_officer1", "psy_officer2", "psy_officer3", "psy_officer4",
                "psylastPage", "psynextPage", "psyhelp", "cutCommLink"), ids(options, "addOption"));
        assertEquals("Officer0(Lv.5/steady)", StandIn.calls(options, "addOption").get(0)[0]);
        assertEquals(List.of("psylastPage"), ids(options, "setEnabled"));

        // Turning past the last page stays on it.
        run(new PsyShow(), false, "OPage", "Next");
        run(new PsyShow(), false, "OPage", "Next");
        options = run(new PsyShow(), false, "Officers");
        // Page 1 holds the last two officers. $psy_page stays at 1 after two Next turns, and
        // psynextPage is now the option passed to setEnabled.
        assertEquals(List.of("psy_officer5", "psy_officer6"), ids(options, "addOption").subList(0, 2));
        assertEquals(List.of("psynextPage"), ids(options, "setEnabled"));
        assertEquals(1L, local().getLong("$psy_page"));

        local().set("$option", "psy_officer6");
        // psy_officer6 is on the page now showing, so the pick is accepted and execute returns
        // true.
        run(new PsySelectOption(), true, "Officer");
        assertEquals("Officer6", local().get("$psy_officerName"));

        options = run(new PsyShow(), false, "Personalities");
        assertEquals(List.of("aggressive", "reckless", "cautious", "steady", "timid"), ids(options, "addOption"));
        // The officer's current personality, steady, is the only one passed to setEnabled.
        assertEquals(List.of("steady"), ids(options, "setEnabled"));

        // 0.8 (timid) x 25000 x level 5 x (1.5 - 0.075 x stability 10)
        sector.getPlayerFleet().getCargo().getCredits().set(100000f);
        local().set("$option", "timid");
        run(new PsySelectOption(), true, "Personality");
        assertEquals(75000, local().get("$psy_cost"));
        assertEquals("75,000¢", local().get("$psy_costStr"));
        assertEquals(true, local().get("$cost_enough"));

        // Confirm charges 75,000 of the 100,000, leaving 25,000. It prints the loss, sets the
        // personality to timid and marks the officer as mentored with $FOB_deepLevel at 100.
        run(new PsyShow(), false, "Confirm");
        PersonAPI officer = officers.get(6);
        assertEquals(25000f, sector.getPlayerFleet().getCargo().getCredits().get());
        assertEquals("Lost 75,000¢", StandIn.calls(dialog.getTextPanel(), "addPara").get(0)[0]);
        assertEquals("timid", officer.getPersonalityAPI().getId());
        assertTrue(officer.getMemoryWithoutUpdate().getBoolean("$mentored"));
        assertEquals(100, officer.getMemoryWithoutUpdate().get("$FOB_deepLevel"));
    }

    @Test
    void thePriceIsRefusedWithoutTheCredits() {
        local().set("$psy_officer", officers.get(0));
        // 112,499 credits is one short of the aggressive price: 1.2 x 25000 x level 5 x (1.5 -
        // 0.075 x 10) = 112,500.
        sector.getPlayerFleet().getCargo().getCredits().set(112499f);
        local().set("$option", "aggressive");
        run(new PsySelectOption(), true, "Personality");
        assertEquals(112500, local().get("$psy_cost"));
        assertEquals(false, local().get("$cost_enough"));
    }

    @Test
    void anOfficerOffThePageIsNotPicked() {
        // Page 0 shows officers 0 to 4, so psy_officer5 is refused, execute returns false and no
        // officer is stored.
        run(new PsyShow(), false, "Officers");
        local().set("$option", "psy_officer5");
        run(new PsySelectOption(), false, "Officer");
        assertNull(local().get("$psy_officer"));
    }
}
