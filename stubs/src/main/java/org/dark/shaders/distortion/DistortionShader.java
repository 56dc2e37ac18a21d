// Renderer stand-in for GraphicsLib's DistortionShader (another mod's library): keeps the distortions it is given, draws nothing.
package org.dark.shaders.distortion;

import java.util.ArrayList;
import java.util.List;

public class DistortionShader {
    public static final List<DistortionAPI> DISTORTIONS = new ArrayList<>();

    public static void addDistortion(DistortionAPI distortion) {
        DISTORTIONS.add(distortion);
    }
}
