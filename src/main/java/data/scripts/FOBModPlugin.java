/*
 * Hooks the mod into the game's load, new-game, save and AI-selection callbacks. Application load
 * reads the shader and light data, the settings file and the starting faction relations into
 * FOBModGen.OVERRIDE_MAP, and caches tentacle and eye sprites. A new game generates the sector
 * content unless Nexerelin runs in a non-Corvus mode. Each game load then registers the campaign
 * scripts and mission creator and clears the relation map. The ship and missile AI picks and the
 * XStream aliases apply throughout play.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.intel.GenericMissionManager;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.thoughtworks.xstream.XStream;

import data.scripts.campaign.FOB_CampaignPlugin;
import data.scripts.campaign.entity.FOB_StarEye;
import data.scripts.campaign.intel.FOB_AutoSupplyAgreement;
import data.scripts.campaign.intel.PeacefulEvolutionMissionIntel;
import data.scripts.campaign.intel.PeacefulEvolutionMissionIntelCreator;
import data.scripts.campaign.intel.PeacefulEvolutionMissionListener;
import data.scripts.campaign.items.FOB_ItemEffectRepo;
import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.shaders.FOB_SpecialShader;
import data.scripts.tentacle.FOB_Tentacle;
import data.scripts.utils.fobs.Messengers;
import data.scripts.weapons.ai.FOB_SoulGuidingAI;
import data.scripts.world.FOBModGen;

import exerelin.campaign.SectorManager;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.dark.shaders.light.LightData;
import org.dark.shaders.util.ShaderLib;
import org.dark.shaders.util.TextureData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class FOBModPlugin extends BaseModPlugin {

    /**
     * Loaded through Global.getSettings().loadJSON and exposed through getFobSettings.
     */
    public static final String SETTINGS_PATH = "FOB_SETTINGS.ini";
    /**
     * Stays null unless the shader library is present and reports shaders as allowed.
     */
    public static FOB_SpecialShader EYE_SHADER = null;
    private static final Logger log = Global.getLogger(FOBModPlugin.class);
    private static JSONObject FOB_SETTINGS;
    private static final String TENTACLES_PATH = "graphics/tentacles/FOB_tentacle";

    public static JSONObject getFobSettings() {
        return FOB_SETTINGS;
    }


    public void onApplicationLoad() throws Exception {

        // One try block covers the shader setup and the settings load, so a missing shader library
        // skips both and FOB_SETTINGS stays null.
        try {
            // Throws ClassNotFoundException when the shader library is not on the script class
            // path, before any ShaderLib call can fail.
            Global.getSettings().getScriptClassLoader().loadClass("org.dark.shaders.util.ShaderLib");
            ShaderLib.init();
            LightData.readLightDataCSV("data/lights/fob_light_data.csv");
            TextureData.readTextureDataCSV("data/lights/fob_texture_data.csv");
            FOB_SETTINGS = Global.getSettings().loadJSON(SETTINGS_PATH);

            if (ShaderLib.areShadersAllowed()) {
                EYE_SHADER = new FOB_SpecialShader();
            }
        } catch (ClassNotFoundException ignored) {

        }

        //读取起始关系的东西

        try {
            // Rows are merged across mods and keyed by the "factionid" column, so a later row with
            // the same id replaces an earlier one.
            JSONArray factionJsonArray =
                    Global.getSettings().getMergedSpreadsheetDataForMod("factionid",
                            "data/config/fob/start_relation.csv", "fob");
            // A JSONException on any row ends the loop, so that row and all later rows are not
            // loaded.
            for (int i = 0; i < factionJsonArray.length(); ++i) {
                JSONObject object = factionJsonArray.getJSONObject(i);
                String factionId = object.getString("factionid");
                // A row without "rel" gives a relation of 0.
                float relation = (float) object.optDouble("rel", 0);
                if (factionId != null) {
                    FOBModGen.OVERRIDE_MAP.put(factionId, relation);
                }
            }
        } catch (JSONException | IOException e) {
            log.error("Unable to load faction relation" + e);
        }

       // tentacle frames are numbered with two digits
       for (int i =0;i<60; ++i ) {
           // The index is appended after the base path; "+ 0 +" adds the character 0 because the
           // left side is already a String.
           String path;
           if (i<10) {
              // For example, i = 7 gives "graphics/tentacles/FOB_tentacle07.png".
              path = TENTACLES_PATH + 0 + i +".png";
           }
           else {
               // For example, i = 42 gives "graphics/tentacles/FOB_tentacle42.png".
               path = TENTACLES_PATH + i + ".png";
           }
           Global.getSettings().loadTexture(path);
           // TENTACLES_SPRITE must hold at least 60 entries, since the index reaches 59.
           FOB_Tentacle.TentacleAnimation.TENTACLES_SPRITE[i] = Global.getSettings().getSprite(path);
       }

        FOB_StarEye.loadEyeSprites();

        FOB_ItemEffectRepo.initItems();
    }

    public void onNewGame() {
        // Adds the "fob" faction to the factions that take part in person bounties.
        SharedData.getData().getPersonBountyEventData().addParticipatingFaction("fob");

        boolean haveNexerelin = Global.getSettings().getModManager().isModEnabled("nexerelin");
        // If Nexerelin is absent, the || short-circuits, so SectorManager is never queried.
        boolean isRandomOrCorvusMode = !haveNexerelin || SectorManager.getManager().isCorvusMode();
        if (isRandomOrCorvusMode) {
            new FOBModGen().generate(Global.getSector());
        }
    }

    @Override
    public void onGameLoad(boolean newGame) {
        // Both helpers check before adding, so reloading a save that already has the scripts does
        // not add them twice.
        addScriptsIfNeeded();
        addEventIfNeeded();

        // The map is filled only in onApplicationLoad, so after this clear it stays empty until
        // the application is started again.
        FOBModGen.OVERRIDE_MAP.clear();
        Messengers.load();
    }

    @Override
    public PluginPick<ShipAIPlugin> pickShipAI(FleetMemberAPI member, ShipAPI ship) {
        // Matches hull ids with the "FOB" prefix. Any other hull returns null, leaving the choice
        // to other plugins or the default AI.
        if (ship.getHullSpec().getHullId().startsWith("FOB")) {
            ShipAIConfig conf = new ShipAIConfig();
            conf.alwaysStrafeOffensively = true;
            conf.turnToFaceWithUndamagedArmor = false;
            // Only an unofficered ship, or one with a default captain, that is not a carrier is
            // forced to "aggressive". An officer keeps their own personality.
            if ((ship.getCaptain() == null || ship.getCaptain().isDefault()) &&
                    !ship.getHullSpec().getHints().contains(ShipHullSpecAPI.ShipTypeHints.CARRIER)) {
                conf.personalityOverride = "aggressive";

            }
            return new PluginPick<>(Global.getSettings().createDefaultShipAI(ship, conf), CampaignPlugin.PickPriority.MOD_SPECIFIC);
        }

        return null;
    }

    @Override
    public void configureXStream(XStream x) {
        // These short names are written into save files, so renaming an alias or field alias stops
        // existing saves from mapping back to these classes.
        x.alias("PemListener", PeacefulEvolutionMissionListener.class);
        x.alias("PemIntel", PeacefulEvolutionMissionIntel.class);
        x.alias("FOBCamPlugin", FOB_CampaignPlugin.class);
        x.alias("FOBAsa", FOB_AutoSupplyAgreement.class);
        x.alias("FOBPCH", FOB_PchGlobalManager.class);
        // Each aliasAttribute maps the named field of FOB_PchGlobalManager to a shorter name in
        // the saved XML.
        x.aliasAttribute(FOB_PchGlobalManager.class, "pchCargo", "pC");
        x.aliasAttribute(FOB_PchGlobalManager.class, "pchLevel", "lv");
        x.aliasAttribute(FOB_PchGlobalManager.class, "relayCenter", "rl");
        x.aliasAttribute(FOB_PchGlobalManager.class, "pchStorageEntity", "sE");

        x.aliasAttribute(FOB_PchGlobalManager.class, "anchorPointList", "aPL");
    }

    private void addScriptsIfNeeded() {
        SectorAPI sector = Global.getSector();
        if (!sector.hasScript(FOB_CampaignPlugin.class)) {
            sector.addScript(new FOB_CampaignPlugin());
        }
        if (!sector.hasScript(FOB_PchGlobalManager.class)) {
            sector.addScript(new FOB_PchGlobalManager());
        }
        PeacefulEvolutionMissionListener.getGlobalListener();
        // The creator is added only when none of its class is registered, so repeated loads do not
        // stack creators.
        GenericMissionManager manager = GenericMissionManager.getInstance();
        if (!manager.hasMissionCreator(PeacefulEvolutionMissionIntelCreator.class))
            manager.addMissionCreator(new PeacefulEvolutionMissionIntelCreator());
    }

    private void addEventIfNeeded() {
    }

    @Override
    public PluginPick<MissileAIPlugin> pickMissileAI(MissileAPI missile, ShipAPI launchingShip) {
        // Only projectiles whose spec id starts with "FOB_soul" get the custom guidance. All
        // others fall through to the default choice.
        if (missile.getProjectileSpecId().startsWith("FOB_soul")) {
            return new PluginPick<>(new FOB_SoulGuidingAI(missile, launchingShip), CampaignPlugin.PickPriority.MOD_SET);
        }
        return super.pickMissileAI(missile, launchingShip);
    }
}
