// Stand-in for the game's LabelAPI, written from this mod's calls.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface LabelAPI {
    void setAlignment(Alignment alignment);
    void setHighlightColors(Color... colors);
}
