// Stand-in for the game's ShipAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import java.awt.Color;
import java.util.EnumSet;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface ShipAPI extends CombatEntityAPI {
    void addAfterimage(Color a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, boolean a9, boolean a10, boolean a11);
    void addListener(Object a0);
    void blockCommandForOneFrame(ShipCommand a0);
    void ensureClonedStationSlotSpec();
    ShipwideAIFlags getAIFlags();
    List<WeaponAPI> getAllWeapons();
    ArmorGridAPI getArmorGrid();
    PersonAPI getCaptain();
    List<ShipAPI> getChildModulesCopy();
    float getCombinedAlphaMult();
    ShipEngineControllerAPI getEngineController();
    BoundsAPI getExactBounds();
    FleetMemberAPI getFleetMember();
    FluxTrackerAPI getFluxTracker();
    float getHardFluxLevel();
    ShipAPI.HullSize getHullSize();
    ShipHullSpecAPI getHullSpec();
    String getId();
    float getMaxFlux();
    Vector2f getModuleOffset();
    Vector2f getMouseTarget();
    MutableShipStatsAPI getMutableStats();
    int getOriginalOwner();
    ShipSystemAPI getPhaseCloak();
    ShieldAPI getShield();
    ShipAIPlugin getShipAI();
    ShipAPI getShipTarget();
    SpriteAPI getSpriteAPI();
    WeaponSlotAPI getStationSlot();
    ShipSystemAPI getSystem();
    ShipVariantAPI getVariant();
    FighterWingAPI getWing();
    void giveCommand(ShipCommand a0, Object a1, int a2);
    boolean isAlive();
    boolean isFighter();
    boolean isHulk();
    boolean isPhased();
    void setApplyExtraAlphaToEngines(boolean a0);
    void setExtraAlphaMult(float a0);
    void setHitpoints(float a0);
    void setJitter(Object a0, Color a1, float a2, int a3, float a4);
    void setJitterUnder(Object a0, Color a1, float a2, int a3, float a4);
    void setPhased(boolean a0);
    void setShowModuleJitterUnder(boolean a0);
    void setWeaponGlow(float a0, Color a1, EnumSet<WeaponAPI.WeaponType> a2);
    void syncWeaponDecalsWithArmorDamage();
    void syncWithArmorGridState();
    void useSystem();
    public static enum HullSize {
        FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP;
    }
}
