/*
 * Checks that the TOG toggle ability keeps its on/off state in sector persistent data, that
 * activate sets it and deactivate or cleanup clear it, and what its tooltip shows.
 */
package data.scripts.campaign.ability;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import org.junit.jupiter.api.Test;

import standin.Sector;
import standin.Settings;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOB_TOGToggleAbilityTest {
    @Test
    void togglingSetsAndClearsTheSuppressionFlag() {
        Global.setSettings(new Settings());
        Sector sector = new Sector();
        Global.setSector(sector);
        assertFalse(FOB_TOGToggleAbility.isSupportSuppressed());
        // The key already holds false, not null, before the ability is ever added.
        assertEquals(false, sector.persistentData.get(FOB_TOGToggleAbility.TOG_TOGGLE_KEY));

        // Adding the ability id to the character data is what creates the instance read back from
        // the sector's abilities.
        sector.getCharacterData().addAbility("FOB_tog_toggle");
        FOB_TOGToggleAbility ability = (FOB_TOGToggleAbility) sector.abilities.get("FOB_tog_toggle");
        ability.activate();
        assertEquals(true, sector.persistentData.get(FOB_TOGToggleAbility.TOG_TOGGLE_KEY));
        assertTrue(FOB_TOGToggleAbility.isSupportSuppressed());
        ability.deactivate();
        assertFalse(FOB_TOGToggleAbility.isSupportSuppressed());
        ability.activate();
        // cleanup on an active ability also lifts the suppression.
        ability.cleanup();
        assertFalse(FOB_TOGToggleAbility.isSupportSuppressed());

        TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);
        ability.createTooltip(tooltip, false);
        assertEquals("TOG Toggle", StandIn.calls(tooltip, "addTitle").get(0)[0]);
        assertEquals("While active, TOG support stays away from your fleet.", StandIn.calls(tooltip, "addPara").get(0)[0]);
    }
}
