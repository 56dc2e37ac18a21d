/*
 * Checks the tooltip section FighterDevChecker adds for a carrier's fighter wings. It expects one
 * heading even though the same wing is listed twice, a row per weapon with its damage type, DPS,
 * flux per second and damage per shot, and a whole-wing DPS total line. A second call with the
 * last flag true must add no rows. A third call under a German locale must still write 50 with no
 * decimal separator.
 */
package data.scripts.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.Settings;
import standin.Ships;
import standin.StandIn;
import standin.Variant;

class FighterDevCheckerTest {
    @Test
    void listsEachWingsWeaponsWithWholeWingTotals() {
        Global.setSector(new Sector());
        Settings settings = new Settings();
        Global.setSettings(settings);
        // The gun is kinetic, with 50 DPS, 25 damage per shot, 40 flux per second and 0.8 flux per
        // damage.
        WeaponSpecAPI gun = StandIn.of(WeaponSpecAPI.class, "weaponName", "Needler", "damageType", DamageType.KINETIC,
                "derivedStats", StandIn.of(WeaponAPI.DerivedWeaponStatsAPI.class, "dps", 50f, "damagePerShot", 25f,
                        "fluxPerSecond", 40f, "fluxPerDam", 0.8f));
        Variant fighter = new Variant();
        // All three slots hold the gun, but DECO is marked decorative and must be left out of the
        // mount count.
        for (String slot : new String[]{"WS1", "WS2", "DECO"}) {
            fighter.slots.put(slot, StandIn.of(WeaponSlotAPI.class, "decorative", slot.equals("DECO")));
            fighter.weapons.put(slot, gun);
        }
        settings.wings.put("FOB_spider_wing", StandIn.of(FighterWingSpecAPI.class, "wingName", "Spider Wing",
                "numFighters", 3, "variant", fighter));
        ShipAPI carrier = Ships.create("FOB_carrier", HullSize.CRUISER, 4000f, 800f);
        // The same wing id is listed twice on the carrier, yet only one section heading is
        // expected.
        carrier.getVariant().getWings().addAll(List.of("FOB_spider_wing", "FOB_spider_wing"));
        TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);

        new FighterDevChecker().addPostDescriptionSection(tooltip, HullSize.CRUISER, carrier, 400f, false);
        assertEquals(1, StandIn.calls(tooltip, "addSectionHeading").size(), "one wing, one weapon");
        List<Object[]> rows = StandIn.calls(tooltip, "addRow");
        // The last value, 20, is 25 damage per shot times 0.8 flux per damage.
        assertEquals(Arrays.asList(Misc.getHighlightColor(), "Energy", new java.awt.Color(197, 181, 158), "Kinetic",
                Misc.getHighlightColor(), "50", Misc.getHighlightColor(), "40", Misc.getHighlightColor(), "25",
                Misc.getHighlightColor(), "20"), Arrays.asList((Object[]) rows.get(0)[0]));
        assertEquals("2", ((Object[]) rows.get(1)[0])[1], "two mounts, the decorative one left out");
        // The total line is found by its exact format string. Its filled-in values give 50 × 2 × 3
        // = 300, with the damage type appended directly after the number.
        Object[] total = StandIn.calls(tooltip, "addPara").stream()
                .filter(call -> "%s 50.0 x %s = %s".equals(call[0])).findFirst().orElseThrow();
        // The fourth recorded argument of addPara holds the values substituted into the format,
        // starting with the localized DPS label.
        assertEquals(Arrays.asList(settings.getString("FOB_hullMod", "fdc_dps") + ":", "2 x 3", "300Kinetic"), Arrays.asList((Object[]) total[3]));

        TooltipMakerAPI specTooltip = StandIn.of(TooltipMakerAPI.class);
        new FighterDevChecker().addPostDescriptionSection(specTooltip, HullSize.CRUISER, carrier, 400f, true);
        assertTrue(StandIn.calls(specTooltip, "addRow").isEmpty());

        // The default locale is restored in finally so later tests keep their own locale even if
        // the assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TooltipMakerAPI german = StandIn.of(TooltipMakerAPI.class);
            new FighterDevChecker().addPostDescriptionSection(german, HullSize.CRUISER, carrier, 400f, false);
            assertEquals("50", ((Object[]) StandIn.calls(german, "addRow").get(0)[0])[5], "a comma locale");
        } finally {
            Locale.setDefault(locale);
        }
    }
}
