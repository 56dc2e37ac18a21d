// Stand-in for the game's ShipVariantAPI, written from this mod's calls.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ShipVariantAPI {
    void addPermaMod(String id, boolean isSMod);
    List<String> getFittedWeaponSlots();
    Collection<String> getHullMods();
    Collection<String> getNonBuiltInHullmods();
    int getNumFluxCapacitors();
    int getNumFluxVents();
    Set<String> getPermaMods();
    WeaponSlotAPI getSlot(String slotId);
    WeaponSpecAPI getWeaponSpec(String slotId);
    List<String> getWings();
    boolean hasHullMod(String id);
    void removeMod(String id);
}
