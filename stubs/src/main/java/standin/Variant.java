// Stand-in for a ship's variant (ShipVariantAPI): its hull mods, perma-mods, built-ins, vents, capacitors and wings.
package standin;

import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Variant implements ShipVariantAPI {
    public final Set<String> hullMods = new LinkedHashSet<>(), permaMods = new LinkedHashSet<>();
    public final Set<String> builtInMods = new LinkedHashSet<>();
    public final List<String> wings = new ArrayList<>();
    public final Map<String, WeaponSlotAPI> slots = new HashMap<>();
    public final Map<String, WeaponSpecAPI> weapons = new HashMap<>();
    public int fluxCapacitors, fluxVents;

    public Collection<String> getHullMods() {
        return hullMods;
    }

    public Collection<String> getNonBuiltInHullmods() {
        Set<String> out = new LinkedHashSet<>(hullMods);
        out.removeAll(builtInMods);
        return out;
    }

    public Set<String> getPermaMods() {
        return permaMods;
    }

    public boolean hasHullMod(String id) {
        return hullMods.contains(id) || builtInMods.contains(id);
    }

    /**
     * The isSMod flag is ignored in this stub, so every perma-mod is stored the same way, unlike
     * Starsector, where passing true also records the mod as an S-mod.
     */
    public void addPermaMod(String id, boolean isSMod) {
        hullMods.add(id);
        permaMods.add(id);
    }

    public void removeMod(String id) {
        hullMods.remove(id);
        permaMods.remove(id);
    }

    public int getNumFluxCapacitors() {
        return fluxCapacitors;
    }

    public int getNumFluxVents() {
        return fluxVents;
    }

    public List<String> getWings() {
        return wings;
    }

    public List<String> getFittedWeaponSlots() {
        return new ArrayList<>(weapons.keySet());
    }

    public WeaponSlotAPI getSlot(String slotId) {
        return slots.get(slotId);
    }

    public WeaponSpecAPI getWeaponSpec(String slotId) {
        return weapons.get(slotId);
    }
}
