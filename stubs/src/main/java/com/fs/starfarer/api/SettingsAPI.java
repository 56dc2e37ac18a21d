// Stand-in for the game's SettingsAPI, written from this mod's calls.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.econ.CommoditySpecAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.awt.Color;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsAPI {
    JSONObject loadJSON(String path) throws IOException, JSONException;

    JSONArray getMergedSpreadsheetDataForMod(String idColumn, String path, String masterMod)
            throws IOException, JSONException;

    String getString(String category, String id);

    void loadTexture(String path) throws IOException;

    SpriteAPI getSprite(String path);

    SpriteAPI getSprite(String category, String key);

    String getSpriteName(String category, String key);

    CommoditySpecAPI getCommoditySpec(String commodityId);

    HullModSpecAPI getHullModSpec(String hullModId);

    WeaponSpecAPI getWeaponSpec(String weaponId);

    FighterWingSpecAPI getFighterWingSpec(String wingId);

    ModManagerAPI getModManager();

    ClassLoader getScriptClassLoader();

    ShipAIPlugin createDefaultShipAI(ShipAPI ship, ShipAIConfig config);

    Color getBasePlayerColor();

    boolean isDevMode();
}
