// Stand-in for the game's settings (SettingsAPI), written from this mod's calls. It reads the mod's own files the
// way the game reads a mod's folder (the folder is the working directory, or -Dfob.modDir): loadJSON, merged CSVs,
// strings.json, the sprites named in data/config/settings.json, textures by path, data/campaign/commodities.csv and
// weapons from data/weapons/<id>.wpn.
// A missing file or entry fails, as in the game. Specs the game itself owns are registered by the start or a test.
package standin;

import com.fs.starfarer.api.ModManagerAPI;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.econ.CommoditySpecAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings implements SettingsAPI {
    public final File modDir = new File(System.getProperty("fob.modDir", "."));
    public final Set<String> enabledMods = new LinkedHashSet<>(List.of("fob"));
    public final Map<String, CommoditySpecAPI> commodities = new HashMap<>();
    public final Map<String, HullModSpecAPI> hullMods = new HashMap<>();
    public final Map<String, WeaponSpecAPI> weapons = new HashMap<>();
    public final Map<String, FighterWingSpecAPI> wings = new HashMap<>();
    public final Map<String, SpriteAPI> textures = new HashMap<>();
    public boolean devMode;
    private JSONObject strings, graphics;
    private int nextTextureId = 1;

    private File file(String path) throws IOException {
        File f = new File(modDir, path);
        if (!f.isFile()) {
            throw new IOException("file not found: " + path);
        }
        return f;
    }

    private String read(String path) throws IOException {
        return Files.readString(file(path).toPath(), StandardCharsets.UTF_8);
    }

    public JSONObject loadJSON(String path) throws IOException, JSONException {
        return new JSONObject(read(path));
    }

    /** The rows of a CSV file (first line: column names) as JSON objects; values are strings. */
    public JSONArray loadCSV(String path) throws IOException, JSONException {
        JSONArray rows = new JSONArray();
        List<String> lines = Files.readAllLines(file(path).toPath(), StandardCharsets.UTF_8);
        String[] head = lines.get(0).split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",", -1);
            JSONObject row = new JSONObject();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
            }
            rows.put(row);
        }
        return rows;
    }

    /**
     * Reads only this mod's copy of the file and tags each row with modId, where the game merges
     * that path across its core data and every enabled mod; a later row with the same key still
     * replaces an earlier one.
     */
    public JSONArray getMergedSpreadsheetDataForMod(String keyColumn, String path, String modId)
            throws IOException, JSONException {
        Map<String, JSONObject> merged = new LinkedHashMap<>();
        JSONArray rows = loadCSV(path);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.has(keyColumn)) {
                throw new JSONException("no column " + keyColumn + " in " + path);
            }
            row.put("fs_rowSource", modId);
            merged.put(row.getString(keyColumn), row);
        }
        return new JSONArray(new ArrayList<>(merged.values()));
    }

    public String getString(String category, String key) {
        try {
            if (strings == null) {
                strings = loadJSON("data/strings/strings.json");
            }
            return strings.getJSONObject(category).getString(key);
        } catch (IOException | JSONException e) {
            throw new RuntimeException("string not found: " + category + "/" + key, e);
        }
    }

    public String getSpriteName(String category, String key) {
        try {
            if (graphics == null) {
                graphics = loadJSON("data/config/settings.json").getJSONObject("graphics");
            }
            return graphics.getJSONObject(category).getString(key);
        } catch (IOException | JSONException e) {
            throw new RuntimeException("sprite not found: " + category + "/" + key, e);
        }
    }

    public void loadTexture(String path) throws IOException {
        BufferedImage image = ImageIO.read(file(path));
        textures.put(path, StandIn.of(SpriteAPI.class, "textureId", nextTextureId++,
                "width", (float) image.getWidth(), "height", (float) image.getHeight()));
    }

    public SpriteAPI getSprite(String path) {
        if (!textures.containsKey(path)) {
            try {
                loadTexture(path);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        SpriteAPI t = textures.get(path);
        return StandIn.of(SpriteAPI.class, "textureId", t.getTextureId(), "width", t.getWidth(), "height", t.getHeight());
    }

    public SpriteAPI getSprite(String category, String key) {
        return getSprite(getSpriteName(category, key));
    }

    public CommoditySpecAPI getCommoditySpec(String id) {
        if (!commodities.containsKey(id)) {
            try {
                JSONArray rows = loadCSV("data/campaign/commodities.csv");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    commodities.put(row.getString("id"), StandIn.of(CommoditySpecAPI.class, "id", row.getString("id"),
                            "name", row.getString("name"), "basePrice", (float) row.getDouble("base_price")));
                }
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return commodities.get(id);
    }

    public HullModSpecAPI getHullModSpec(String id) {
        return hullMods.computeIfAbsent(id, k -> StandIn.of(HullModSpecAPI.class, "id", k, "displayName", k));
    }

    /** A weapon the game set up, else the mod's data/weapons/<id>.wpn: its barrels' angle offsets, shared by all. */
    public WeaponSpecAPI getWeaponSpec(String id) {
        if (!weapons.containsKey(id)) {
            try {
                JSONObject wpn = loadJSON("data/weapons/" + id + ".wpn");
                weapons.put(id, StandIn.of(WeaponSpecAPI.class, "weaponId", id,
                        "turretAngleOffsets", floats(wpn.getJSONArray("turretAngleOffsets")),
                        "hardpointAngleOffsets", floats(wpn.getJSONArray("hardpointAngleOffsets")),
                        "hiddenAngleOffsets", floats(wpn.getJSONArray("hiddenAngleOffsets"))));
            } catch (IOException | JSONException e) {
                throw new RuntimeException("weapon not found: " + id, e);
            }
        }
        return weapons.get(id);
    }

    private static List<Float> floats(JSONArray array) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add((float) array.getDouble(i));
        }
        return list;
    }

    public FighterWingSpecAPI getFighterWingSpec(String id) {
        return wings.computeIfAbsent(id, k -> StandIn.of(FighterWingSpecAPI.class, "id", k, "wingName", k));
    }

    public ModManagerAPI getModManager() {
        return enabledMods::contains;
    }

    public ClassLoader getScriptClassLoader() {
        return Settings.class.getClassLoader();
    }

    public ShipAIPlugin createDefaultShipAI(ShipAPI ship, ShipAIConfig config) {
        return StandIn.of(ShipAIPlugin.class, "ship", ship, "config", config);
    }

    public Color getBasePlayerColor() {
        return new Color(170, 222, 255);
    }

    public boolean isDevMode() {
        return devMode;
    }
}
