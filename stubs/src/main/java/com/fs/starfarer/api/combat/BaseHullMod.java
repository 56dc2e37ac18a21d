// Stand-in for the game's BaseHullMod, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.awt.Color;

public class BaseHullMod implements HullModEffect {
    public HullModSpecAPI spec;
    public BaseHullMod() {}
    /** The game hands each hull mod its spec before use. */
    public void init(HullModSpecAPI spec) {
        this.spec = spec;
    }
    public void addPostDescriptionSection(TooltipMakerAPI a0, ShipAPI.HullSize a1, ShipAPI a2, float a3, boolean a4) {}
    public void advanceInCampaign(FleetMemberAPI a0, float a1) {}
    public void advanceInCombat(ShipAPI a0, float a1) {}
    public void applyEffectsAfterShipCreation(ShipAPI a0, String a1) {}
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize a0, MutableShipStatsAPI a1, String a2) {}
    public void applyEffectsToFighterSpawnedByShip(ShipAPI a0, ShipAPI a1, String a2) {}
    public String getDescriptionParam(int a0, ShipAPI.HullSize a1) { return null; }
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        return getDescriptionParam(index, hullSize);
    }
    public Color getNameColor() { return null; }
    public String getUnapplicableReason(ShipAPI a0) { return null; }
    public boolean isApplicableToShip(ShipAPI a0) { return false; }
    public boolean shouldAddDescriptionToTooltip(ShipAPI.HullSize a0, ShipAPI a1, boolean a2) { return false; }
}
