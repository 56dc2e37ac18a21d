// Stand-in for the game's SpriteAPI, written from this mod's calls.
package com.fs.starfarer.api.graphics;

import java.awt.Color;

public interface SpriteAPI {
    void bindTexture();
    float getHeight();
    int getTextureId();
    float getWidth();
    void render(float x, float y);
    void renderAtCenter(float x, float y);
    void setAdditiveBlend();
    void setAlphaMult(float alphaMult);
    void setAngle(float angle);
    void setCenter(float x, float y);
    void setColor(Color color);
    void setNormalBlend();
    void setSize(float width, float height);
}
