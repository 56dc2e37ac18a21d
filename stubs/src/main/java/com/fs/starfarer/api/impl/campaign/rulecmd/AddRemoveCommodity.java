// Stand-in for the game's AddRemoveCommodity text helpers, written from this mod's calls: they print what was lost or gained.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.util.Misc;

public class AddRemoveCommodity {
    public static void addCommodityLossText(String commodityId, int quantity, TextPanelAPI text) {
        // Prints the raw id, where the game's helper shows the commodity's name.
        text.addPara("Lost " + quantity + " " + commodityId);
    }

    public static void addCreditsGainText(int credits, TextPanelAPI text) {
        text.addPara("Gained " + Misc.getDGSCredits(credits));
    }

    public static void addCreditsLossText(int credits, TextPanelAPI text) {
        text.addPara("Lost " + Misc.getDGSCredits(credits));
    }
}
