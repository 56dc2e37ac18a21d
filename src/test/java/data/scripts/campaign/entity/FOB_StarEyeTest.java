/*
 * Places the player's fleet at set offsets from the eye entity in the first star system and plays
 * time forward, then checks how the eye's plugin reacts. It turns toward a nearby fleet the
 * shorter way, suppresses music and plays a UI loop, and lets go when the fleet is far. A stay
 * near the eye is counted in days and evolves crew into evolvers at the cost of bowls, and its tip
 * is shown only once.
 */
package data.scripts.campaign.entity;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Location;
import standin.Sector;
import standin.StandIn;

import static fob.campaign.CampaignFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class FOB_StarEyeTest {
    private Sector sector;
    private SectorEntityToken eye;

    @BeforeEach
    void setUp() {
        sector = newGame();
        // The eye is found by its custom plugin's type, not by an id.
        eye = ((Location) sector.starSystems.get(0)).entities.stream()
                .filter(e -> StandIn.get(e, "customPlugin") instanceof FOB_StarEye).findFirst().get();
    }

    /** Puts the player's fleet at that offset from the eye. */
    private void playerAt(float dx, float dy) {
        sector.playerFleet.setLocation(eye.getLocation().x + dx, eye.getLocation().y + dy);
    }

    private float lastMusicSuppression() {
        List<Object[]> calls = StandIn.calls(sector.campaignUI, "suppressMusic");
        // Only the latest suppressMusic value counts, since it is called again as time plays.
        return (Float) calls.get(calls.size() - 1)[0];
    }

    @Test
    void eyeOpensAndTurnsTowardThePlayerNearbyAndClosesWhenFar() throws Exception {
        playerAt(0f, 2000f);
        play(sector, 1.5f);
        // currentAngle is private, so it is read by reflection.
        Field angle = FOB_StarEye.class.getDeclaredField("currentAngle");
        angle.setAccessible(true);
        // Straight north of the eye, 2000 units up, gives 90 degrees, within a 4.5 degree
        // tolerance.
        assertEquals(90f, (Float) angle.get(StandIn.get(eye, "customPlugin")), 4.5f);
        assertTrue(lastMusicSuppression() > 0.9f);
        assertFalse(StandIn.calls(com.fs.starfarer.api.Global.getSoundPlayer(), "playUILoop").isEmpty());
        playerAt(1000f, -1000f);
        play(sector, 1.5f);
        // From 90 to -45 the shorter turn goes down through 0, 135 degrees, instead of 225 degrees
        // through 180.
        assertEquals(-45f, (Float) angle.get(StandIn.get(eye, "customPlugin")), 4.5f, "the short way, past east");

        playerAt(-3000f, 0f);
        play(sector, 1.5f);
        assertEquals(0f, lastMusicSuppression());
    }

    @Test
    void stayingNearTheEyeShowsTheTipOnceCountsDaysAndEvolvesCrew() {
        CargoAPI cargo = sector.playerFleet.getCargo();
        cargo.addCommodity("crew", 5000f);
        cargo.addCommodity("FOB_evolvebowl", 1000f);
        addMember(sector, "FOB_shantak", HullSize.CRUISER, 5000f, 2000);
        playerAt(1000f, 0f);
        play(sector, 6f);
        MemoryAPI memory = sector.getPlayerPerson().getMemoryWithoutUpdate();
        assertEquals(6f, memory.getFloat(FOB_StarEyeImpact.MEM_KEY_STAY), 0.01f);
        // 2000 crew of an FOB hull count 3000: 24 a time, 0.75 to 1.25 of it, every 1.5 to 2.5 days
        float evolved = cargo.getCommodityQuantity("FOB_evolver");
        // 36 is two of the smallest batches (2 × 18) and 90 three of the largest (3 × 30).
        assertTrue(evolved >= 36f && evolved <= 90f, "evolved " + evolved);
        // Each evolver used up one bowl.
        assertEquals(1000f - evolved, cargo.getCommodityQuantity("FOB_evolvebowl"));

        playerAt(3000f, 0f);
        play(sector, 3f);
        // At 3000 units out, both the stay count and the evolvers stay frozen.
        assertEquals(6f, memory.getFloat(FOB_StarEyeImpact.MEM_KEY_STAY), 0.01f);
        assertEquals(evolved, cargo.getCommodityQuantity("FOB_evolver"));
        playerAt(1000f, 0f);
        play(sector, 1f);
        List<Object[]> tips = StandIn.calls(sector.campaignUI, "showConfirmDialog");
        // After leaving and coming back, the tip has still been shown just once.
        assertEquals(1, tips.size());
        assertTrue(((String) tips.get(0)[0]).startsWith("Something vast stares back"));
    }
}
