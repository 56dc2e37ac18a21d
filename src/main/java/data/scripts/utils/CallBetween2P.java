/*
 * Single-method callback that receives a source point and a target point.
 */
package data.scripts.utils;

import org.lwjgl.util.vector.Vector2f;

public interface CallBetween2P {
    void handle(Vector2f source, Vector2f target);
}
