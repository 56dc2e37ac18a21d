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
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {}
    public void advanceInCampaign(FleetMemberAPI member, float amount) {}
    public void advanceInCombat(ShipAPI ship, float amount) {}
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {}
    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {}
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) { return null; }
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        return getDescriptionParam(index, hullSize);
    }
    public Color getNameColor() { return null; }
    public String getUnapplicableReason(ShipAPI ship) { return null; }
    /**
     * Returns false here, so no ship qualifies unless a subclass overrides this method; the game's
     * BaseHullMod returns true instead.
     */
    public boolean isApplicableToShip(ShipAPI ship) { return false; }
    public boolean shouldAddDescriptionToTooltip(ShipAPI.HullSize hullSize, ShipAPI ship, boolean isForModSpec) { return false; }
}
