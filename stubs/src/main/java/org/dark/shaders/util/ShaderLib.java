// Renderer stand-in for GraphicsLib's ShaderLib (another mod's library): there is no OpenGL here, so shaders are off.
package org.dark.shaders.util;

public class ShaderLib {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean areShadersAllowed() {
        return false;
    }
}
