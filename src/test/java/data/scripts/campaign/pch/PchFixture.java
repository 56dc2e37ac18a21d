package data.scripts.campaign.pch;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.world.systems.CrystalFG33;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

import standin.Clock;
import standin.GameStart;
import standin.Sector;
import standin.Settings;
import standin.StandIn;

/**
 * A new game with the home system (whose first market is the PCH relay centre), the player's fleet placed in it or
 * away from it, time played by days, and rules dialogs as the game hands them to rule commands.
 */
public class PchFixture {
    /**
     * Settings and sector are set on Global before generating, so code that reaches them through
     * Global sees these.
     */
    public static Sector newGame() {
        Global.setSettings(new Settings());
        Sector sector = GameStart.newSector();
        Global.setSector(sector);
        new CrystalFG33().generate(sector);
        return sector;
    }

    public static StarSystemAPI home(Sector sector) {
        // The home system is the first one generated.
        return sector.starSystems.get(0);
    }

    public static void playerAtHome(Sector sector) {
        StarSystemAPI home = home(sector);
        // The fleet's star system, containing location and hyperspace position all point at home,
        // so each way of asking where the fleet is agrees.
        StandIn.set(sector.playerFleet, "starSystem", home);
        StandIn.set(sector.playerFleet, "containingLocation", home);
        StandIn.set(sector.playerFleet, "locationInHyperspace", new Vector2f(home.getLocation()));
    }

    /** In hyperspace, that many light-years east of the home system. */
    public static void playerAway(Sector sector, float lightYears) {
        // East is +x. For 2 light-years the fleet sits 2 * Misc.UNITS_PER_LY units right of home,
        // at the same y.
        Vector2f home = home(sector).getLocation();
        StandIn.set(sector.playerFleet, "starSystem", null);
        StandIn.set(sector.playerFleet, "locationInHyperspace",
                new Vector2f(home.x + lightYears * Misc.UNITS_PER_LY, home.y));
    }

    public static void playDays(Sector sector, float days) {
        // One frame per tenth of a second of game time. A remainder under half a frame is rounded
        // away.
        for (int frame = 0; frame < Math.round(days * Clock.SECONDS_PER_DAY * 10f); frame++) {
            sector.advance(0.1f);
        }
    }

    public static InteractionDialogAPI dialog(Object target) {
        return StandIn.of(InteractionDialogAPI.class, "interactionTarget", target);
    }

    /** The memory map a rules dialog gives its commands: its local memory, global and player memory. */
    public static Map<String, MemoryAPI> memoryMap() {
        return new RuleBasedInteractionDialogPluginImpl("OpenInteractionDialog").getMemoryMap();
    }

    /** The dialog's text, with the highlighted values put in. */
    public static List<String> printed(InteractionDialogAPI dialog) {
        List<String> out = new ArrayList<>();
        for (Object[] call : StandIn.calls(dialog.getTextPanel(), "addPara")) {
            // Three-argument addPara calls carry highlight values as an array, formatted into the
            // %s slots. Any other call is taken as plain text.
            out.add(call.length == 3 ? String.format((String) call[0], (Object[]) call[2]) : (String) call[0]);
        }
        return out;
    }
}
