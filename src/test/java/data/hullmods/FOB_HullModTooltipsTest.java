/*
 * Renders hull mod descriptions into recording tooltips and compares the recorded rows and
 * paragraphs, with their highlights filled in, against the text a player would see, both for a
 * fitted ship and for the mod spec's tooltip where the ship is null.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.Settings;
import standin.Ships;
import standin.StandIn;
import standin.Variant;

class FOB_HullModTooltipsTest {
    /** The paragraphs added to a tooltip, their highlights filled in. */
    private static List<String> paras(Object tooltip) {
        // Each addPara's first argument is the format. When its last argument is a String array,
        // those highlights are formatted into it; otherwise the format is used as it stands.
        return StandIn.calls(tooltip, "addPara").stream().map(a -> a[a.length - 1] instanceof String[]
                ? String.format((String) a[0], (Object[]) a[a.length - 1]) : (String) a[0]).collect(Collectors.toList());
    }

    @Test
    void descriptionsAndTooltipsShowWhatTheShipGets() {
        Global.setSector(new Sector());
        Global.setSettings(new Settings());
        ShipAPI ship = Ships.create("FOB_described", HullSize.CRUISER, 6000f, 1000f);
        TooltipMakerAPI armor = StandIn.of(TooltipMakerAPI.class);
        new FOB_BorkenArmor().addPostDescriptionSection(armor, HullSize.CRUISER, ship, 400f, false);
        // The third table row's fourth cell holds the per-size values, frigate to capital.
        assertEquals("-40%/50%/60%/70%", ((Object[]) StandIn.calls(armor, "addRow").get(2)[0])[3]);
        // The adaptive armor line is the third paragraph inside the image-with-text block, not in
        // the tooltip itself.
        assertEquals("Armor regrows up to 45% of its maximum (adaptive).",
                paras(StandIn.answers(armor, "beginImageWithText").get(0)).get(2));

        ((Variant) ship.getVariant()).fluxCapacitors = 50;
        // With 50 capacitors but no vents, only the first condition is met, so the combined supply
        // and fuel penalty shows as not met.
        TooltipMakerAPI survey = StandIn.of(TooltipMakerAPI.class);
        new FOB_IntegratedSurveyingEquipment().addPostDescriptionSection(survey, HullSize.CRUISER, ship, 400f, false);
        assertEquals(List.of(" - Flux capacitors at least 50: met", " - Flux vents at least 50: not met",
                "Both conditions together raise supply and fuel use by 50%: not met"), paras(survey).subList(0, 3));
        TooltipMakerAPI spec = StandIn.of(TooltipMakerAPI.class);
        // The spec tooltip has no ship, so every condition reads as not met.
        new FOB_IntegratedSurveyingEquipment().addPostDescriptionSection(spec, HullSize.CRUISER, null, 400f, true);
        assertEquals(" - Flux capacitors at least 50: not met", paras(spec).get(0), "the mod spec's tooltip has no ship");

        // Param 9 is 6, the value (5000 / 500) ^ 0.8 rounds to for this 5000-hull ship, even
        // though the size argument says cruiser.
        assertEquals("6", new FOB_CthulasusSouls().getDescriptionParam(9, HullSize.CRUISER,
                Ships.create("FOB_cthulasus", HullSize.CAPITAL_SHIP, 5000f, 1500f)));
        assertEquals("30%/27.5%/25%/22.5%", new FOB_HoundCoreArray().getDescriptionParam(0, HullSize.CRUISER));
    }
}
