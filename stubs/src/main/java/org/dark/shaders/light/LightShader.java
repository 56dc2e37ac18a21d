// Renderer stand-in for GraphicsLib's LightShader (another mod's library): keeps the lights it is given, draws nothing.
package org.dark.shaders.light;

import java.util.ArrayList;
import java.util.List;

public class LightShader {
    public static final List<StandardLight> LIGHTS = new ArrayList<>();

    public static void addLight(StandardLight light) {
        LIGHTS.add(light);
    }
}
