// Renderer stand-in for GraphicsLib (another mod's library): the common type of its screen distortions.
package org.dark.shaders.distortion;

public interface DistortionAPI {
}
