/*
 * Extends the rectangle renderer with a target scale; each interpolate call moves renderScale
 * toward that target by the given progress fraction.
 */
package data.scripts.utils.fobs.visual;

import com.fs.starfarer.api.util.Misc;

public class InterpolateRectRenderer extends RectRenderer {
    public float targetRenderScale = 1;

    public void setTargetRenderScale(float targetRenderScale) {
        this.targetRenderScale = targetRenderScale;
    }

    public void interpolate(float progress) {
        this.renderScale = Misc.interpolate(this.renderScale, this.targetRenderScale, progress);
    }
}
