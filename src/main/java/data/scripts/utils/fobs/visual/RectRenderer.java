/*
 * Draws a sprite sized to an LWJGL integer rectangle times a float render scale. The sprite is
 * placed either from the rectangle's corner or around its center, with optional pixel offsets. The
 * scale changes only the drawn size and leaves the rectangle untouched; grow changes the rectangle
 * itself. Every method except setRenderScale needs rect to be set first.
 */
package data.scripts.utils.fobs.visual;

import com.fs.starfarer.api.graphics.SpriteAPI;

import org.lwjgl.util.Rectangle;

public class RectRenderer {
    public Rectangle rect;
    public float renderScale = 1;

    public RectRenderer() {
    }

    public RectRenderer(Rectangle rect) {
        this.rect = rect;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    /**
     * Grow amounts come from the current width and height and are truncated to int, so a scale of
     * 0.1 on a 25-pixel side yields 2.
     */
    public void grow(float scale) {
        this.rect.grow((int) (this.rect.getWidth() * scale), (int) (rect.getHeight() * scale));
    }

    /**
     * Integer division, so a width of 5 puts the center 2 pixels from x.
     */
    public int getCenterX() {
        return this.rect.getX() + this.rect.getWidth() / 2;
    }

    public int getCenterY() {
        return this.rect.getY() + this.rect.getHeight() / 2;
    }

    /**
     * Scaling keeps the rectangle's x,y corner fixed, so the sprite grows away from that corner;
     * renderAtCenter keeps it centered instead.
     */
    public void render(SpriteAPI sprite, float offsetX, float offsetY) {
        sprite.setSize(this.rect.getWidth() * this.renderScale, this.rect.getHeight() * this.renderScale);
        sprite.render(this.rect.getX() + offsetX, this.rect.getY() + offsetY);
    }

    public void renderAtCenter(SpriteAPI sprite, float offsetX, float offsetY) {
        sprite.setSize(this.rect.getWidth() * this.renderScale, this.rect.getHeight() * this.renderScale);
        sprite.renderAtCenter(this.getCenterX() + offsetX, this.getCenterY() + offsetY);
    }

    public void renderAtCenter(SpriteAPI sprite) {
        this.renderAtCenter(sprite, 0, 0);
    }
}
