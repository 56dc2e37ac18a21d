// Stand-in for the game's BoundsAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface BoundsAPI {
    List<BoundsAPI.SegmentAPI> getSegments();
    void update(Vector2f location, float facing);
    public interface SegmentAPI {
        Vector2f getP1();
        Vector2f getP2();
    }
}
