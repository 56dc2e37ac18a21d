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
    void addAfterimage(Color color, float offsetX, float offsetY, float velocityX, float velocityY, float jitter, float fadeInDuration, float duration, float fadeOutDuration, boolean additive, boolean combineWithSpriteColor, boolean aboveShip);
    void addListener(Object listener);
    void blockCommandForOneFrame(ShipCommand command);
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
    void giveCommand(ShipCommand command, Object param, int groupNumber);
    boolean hasListenerOfClass(Class<?> c);
    boolean isAlive();
    boolean isFighter();
    boolean isHulk();
    boolean isPhased();
    void setApplyExtraAlphaToEngines(boolean apply);
    void setExtraAlphaMult(float alphaMult);
    void setHitpoints(float hitpoints);
    void setJitter(Object source, Color color, float intensity, int copies, float range);
    void setJitterUnder(Object source, Color color, float intensity, int copies, float range);
    void setPhased(boolean phased);
    void setShowModuleJitterUnder(boolean show);
    void setWeaponGlow(float glow, Color color, EnumSet<WeaponAPI.WeaponType> types);
    void syncWeaponDecalsWithArmorDamage();
    void syncWithArmorGridState();
    void useSystem();
    public static enum HullSize {
        FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP;
    }
}
