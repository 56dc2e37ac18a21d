// Stand-in for the game's SpriteAPI, written from this mod's calls.
package com.fs.starfarer.api.graphics;

import java.awt.Color;

public interface SpriteAPI {
    void bindTexture();
    float getHeight();
    int getTextureId();
    float getWidth();
    void render(float a0, float a1);
    void renderAtCenter(float a0, float a1);
    void setAdditiveBlend();
    void setAlphaMult(float a0);
    void setAngle(float a0);
    void setCenter(float a0, float a1);
    void setColor(Color a0);
    void setNormalBlend();
    void setSize(float a0, float a1);
}
