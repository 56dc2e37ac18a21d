// Stand-in for the game's CargoAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.util.MutableValue;
import java.util.List;

public interface CargoAPI {
    void addAll(CargoAPI other);
    void addCommodity(String id, float amount);
    void addFromStack(CargoStackAPI stack);
    void addFuel(float amount);
    void addSupplies(float amount);
    void addWeapons(String id, int count);
    float getCommodityQuantity(String id);
    MutableValue getCredits();
    int getCrew();
    float getFreeFuelSpace();
    float getFuel();
    float getMaxFuel();
    float getSpaceLeft();
    List<CargoStackAPI> getStacksCopy();
    float getSupplies();
    List<CargoAPI.CargoItemQuantity<String>> getWeapons();
    void removeAll(CargoAPI other);
    void removeCommodity(String id, float amount);
    void removeCommodity(String id, int amount);
    float getSpaceUsed();
    void removeCrew(int amount);
    void removeFuel(float amount);
    void removeSupplies(float amount);
    void removeWeapons(String id, int count);
    public interface CargoItemQuantity<T> {
        int getCount();
        T getItem();
    }
}
