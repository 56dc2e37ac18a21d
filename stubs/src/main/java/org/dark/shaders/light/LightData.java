// Stand-in for GraphicsLib's LightData (another mod's library): reads the mod's light CSV through the game's settings.
package org.dark.shaders.light;

import com.fs.starfarer.api.Global;
import org.json.JSONArray;

public class LightData {
    public static JSONArray lightData;

    public static void readLightDataCSV(String path) {
        try {
            lightData = ((standin.Settings) Global.getSettings()).loadCSV(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
