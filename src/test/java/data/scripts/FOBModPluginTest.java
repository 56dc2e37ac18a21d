/*
 * Runs FOBModPlugin through the game's lifecycle hooks (application load, new game, game load)
 * against fresh settings and a sector from GameStart, then checks the data, systems, relations,
 * scripts and people each hook leaves behind. The tests also cover which ships and missiles get
 * the mod's AI and whether a saved manager reads back through the plugin's XStream aliases.
 * FOBModGen.OVERRIDE_MAP is static and filled at application load, then read and emptied later, so
 * it is cleared before each test.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.impl.campaign.intel.GenericMissionManager;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import data.scripts.campaign.FOB_CampaignPlugin;
import data.scripts.campaign.entity.FOB_StarEye;
import data.scripts.campaign.entity.FOB_StationAbsorbEntityPlugin;
import data.scripts.campaign.intel.PeacefulEvolutionMissionListener;
import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.tentacle.FOB_Tentacle;
import data.scripts.weapons.ai.FOB_SoulGuidingAI;
import data.scripts.world.FOBModGen;

import exerelin.campaign.SectorManager;

import java.util.Arrays;

import org.dark.shaders.light.LightData;
import org.dark.shaders.util.ShaderLib;
import org.dark.shaders.util.TextureData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Faction;
import standin.GameStart;
import standin.Location;
import standin.Sector;
import standin.Settings;
import standin.Ships;
import standin.StandIn;

import static org.junit.jupiter.api.Assertions.*;

class FOBModPluginTest {
    /**
     * JUnit Jupiter makes a new test instance for each method, so each test gets its own plugin.
     */
    private final FOBModPlugin plugin = new FOBModPlugin();
    private Sector sector;

    @BeforeEach
    void setUp() {
        Global.setSettings(new Settings());
        sector = GameStart.newSector();
        Global.setSector(sector);
        // The map is static and outlives a test, so it is cleared here so values loaded by one
        // test cannot affect the next.
        FOBModGen.OVERRIDE_MAP.clear();
    }

    private RepLevel fobTo(String faction) {
        // The FOB faction's numeric relationship to the given faction, converted to a RepLevel.
        return Faction.levelOf(sector.getFaction("fob").getRelationship(faction));
    }

    @Test
    void applicationLoadReadsTheModsData() throws Exception {
        plugin.onApplicationLoad();
        assertTrue(ShaderLib.initialized);
        assertTrue(LightData.lightData.length() > 0);
        assertTrue(TextureData.textureData.length() > 0);
        assertTrue(FOBModPlugin.getFobSettings().getBoolean("showEyeInCombat"));
        // The relation overrides read at load (0.5 for independent, −0.3 for the Diktat) are what
        // onNewGame turns into FRIENDLY and INHOSPITABLE.
        assertEquals(0.5f, FOBModGen.OVERRIDE_MAP.get("independent"));
        assertEquals(-0.3f, FOBModGen.OVERRIDE_MAP.get("sindrian_diktat"));
        assertTrue(Arrays.stream(FOB_Tentacle.TentacleAnimation.TENTACLES_SPRITE).allMatch(s -> s != null));
        assertNotNull(FOB_StarEye.eyeSprite);
        assertNotNull(FOB_StarEye.ringSprite);
    }

    @Test
    void newGameGeneratesTheSystemAndSetsRelations() throws Exception {
        // onApplicationLoad runs first so the relation overrides exist when onNewGame applies
        // them.
        plugin.onApplicationLoad();
        plugin.onNewGame();
        assertTrue(SharedData.getData().getPersonBountyEventData().participatingFactions.contains("fob"));
        assertEquals(1, sector.starSystems.size());
        Location home = (Location) sector.starSystems.get(0);
        assertEquals("star_white", StandIn.get(home.star, "typeId"));
        assertArrayEquals(new boolean[]{true, true}, home.jumpPoints);
        // The new system holds two markets, and the first one belongs to the FOB faction.
        assertEquals(2, sector.economy.markets.size());
        assertEquals("fob", sector.economy.markets.get(0).getFactionId());
        assertEquals(RepLevel.FRIENDLY, fobTo("independent"));
        assertEquals(RepLevel.INHOSPITABLE, fobTo("sindrian_diktat"));
        assertEquals(RepLevel.WELCOMING, fobTo("persean"));
        assertEquals(RepLevel.HOSTILE, fobTo("pirates"));
        assertEquals(RepLevel.COOPERATIVE, fobTo("hegemony"));
        assertEquals(RepLevel.SUSPICIOUS, fobTo("derelict"));
        assertEquals(RepLevel.NEUTRAL, fobTo("player"));
    }

    @Test
    void newGameWithNexerelinGeneratesOnlyInCorvusMode() {
        ((Settings) Global.getSettings()).enabledMods.add("nexerelin");
        // corvusMode is static and shared, so the finally block sets it back to true whatever the
        // assertions do.
        try {
            SectorManager.corvusMode = false;
            // With Nexerelin enabled and corvusMode off, no system is generated; with it on, one
            // is.
            plugin.onNewGame();
            assertTrue(sector.starSystems.isEmpty());
            SectorManager.corvusMode = true;
            plugin.onNewGame();
            assertEquals(1, sector.starSystems.size());
        } finally {
            SectorManager.corvusMode = true;
        }
    }

    @Test
    void gameLoadRegistersOnceAndCreatesTheMessengers() {
        // A leftover override must be emptied by onGameLoad.
        FOBModGen.OVERRIDE_MAP.put("independent", 0.5f);
        plugin.onGameLoad(true);
        // Loading twice, first as a new game and then as a saved one, must still leave exactly one
        // of each script, listener and mission creator.
        plugin.onGameLoad(false);
        assertEquals(1, sector.scripts.stream().filter(s -> s instanceof FOB_CampaignPlugin).count());
        assertEquals(1, sector.scripts.stream().filter(s -> s instanceof FOB_PchGlobalManager).count());
        assertEquals(1, sector.listeners.stream().filter(l -> l instanceof PeacefulEvolutionMissionListener).count());
        assertEquals(1, GenericMissionManager.getInstance().creators.size());
        assertTrue(FOBModGen.OVERRIDE_MAP.isEmpty());
        // Both messenger people are added to important people and checked out.
        assertEquals(2, sector.importantPeople.people.size());
        assertEquals(2, sector.importantPeople.checkedOut.size());
    }

    private static ShipAIConfig pickedConfig(ShipAPI ship) {
        // A null fleet member is passed, so the pick depends on the ship alone. A null pick means
        // the plugin leaves that hull to the default AI.
        PluginPick<?> pick = new FOBModPlugin().pickShipAI(null, ship);
        return pick == null ? null : (ShipAIConfig) StandIn.get(pick.plugin, "config");
    }

    @Test
    void fobHullsGetAggressiveAIWithoutARealCaptainExceptCarriers() {
        ShipAPI ship = Ships.create("FOB_shantak", ShipAPI.HullSize.CRUISER, 3000f, 800f);
        ShipAIConfig config = pickedConfig(ship);
        // A FOB hull with a default captain strafes offensively, ignores armor facing and is
        // forced aggressive.
        assertTrue(config.alwaysStrafeOffensively);
        assertFalse(config.turnToFaceWithUndamagedArmor);
        assertEquals("aggressive", config.personalityOverride);

        StandIn.set(ship, "captain", null);
        assertEquals("aggressive", pickedConfig(ship).personalityOverride);

        StandIn.set(ship, "captain", StandIn.of(com.fs.starfarer.api.characters.PersonAPI.class, "default", false));
        // A captain who is not default keeps the config but loses the aggressive override.
        assertNull(pickedConfig(ship).personalityOverride);

        StandIn.set(ship, "captain", null);
        ship.getHullSpec().getHints().add(ShipHullSpecAPI.ShipTypeHints.CARRIER);
        // A carrier hint removes the override even with no captain.
        assertNull(pickedConfig(ship).personalityOverride);

        // A hull that is not FOB gets no pick at all.
        assertNull(pickedConfig(Ships.create("onslaught", ShipAPI.HullSize.CAPITAL_SHIP, 20000f, 1500f)));
    }

    @Test
    void soulMissilesGetTheSoulGuidingAI() {
        Global.setCombatEngine(new standin.CombatEngine());
        ShipAPI ship = Ships.create("FOB_migo", ShipAPI.HullSize.FRIGATE, 1000f, 300f);
        MissileAPI soul = StandIn.of(MissileAPI.class, "projectileSpecId", "FOB_soul", "source", ship);
        assertInstanceOf(FOB_SoulGuidingAI.class, plugin.pickMissileAI(soul, ship).plugin);
        // Only projectiles with spec id FOB_soul get the soul guiding AI; a harpoon gets none.
        assertNull(plugin.pickMissileAI(StandIn.of(MissileAPI.class, "projectileSpecId", "harpoon"), ship));
    }

    @Test
    void savedManagerLoadsBackUnderItsAliases() {
        XStream x = new XStream();
        // With AnyTypePermission, fromXML can rebuild the mod's classes. configureXStream supplies
        // the short aliases checked below.
        x.addPermission(AnyTypePermission.ANY);
        plugin.configureXStream(x);
        FOB_PchGlobalManager manager = new FOB_PchGlobalManager();
        manager.upgradeCargo(3);
        manager.getPchCargo().addSupplies(40f);
        String xml = x.toXML(manager);
        // The manager saves as FOBPCH with its level as the lv attribute, and its parts save under
        // the short names pC and aPL.
        assertTrue(xml.startsWith("<FOBPCH lv=\"3\">"), xml);
        assertTrue(xml.contains("<pC"), xml);
        assertTrue(xml.contains("<aPL"), xml);
        FOB_PchGlobalManager loaded = (FOB_PchGlobalManager) x.fromXML(xml);
        assertEquals(3, loaded.getPchLevel());
        assertEquals(40f, loaded.getPchCargo().getSupplies());
        assertNotNull(x.fromXML(x.toXML(new FOB_StationAbsorbEntityPlugin())), "the station's plugin loads back");
    }
}
