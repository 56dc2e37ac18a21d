// Stand-in for GraphicsLib's TextureData (another mod's library): reads the mod's texture CSV through the game's settings.
package org.dark.shaders.util;

import com.fs.starfarer.api.Global;
import org.json.JSONArray;

public class TextureData {
    public static JSONArray textureData;

    public static void readTextureDataCSV(String path) {
        try {
            textureData = ((standin.Settings) Global.getSettings()).loadCSV(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
