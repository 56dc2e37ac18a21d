// Stand-in for the game's CargoAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.util.MutableValue;
import java.util.List;

public interface CargoAPI {
    void addAll(CargoAPI a0);
    void addCommodity(String a0, float a1);
    void addFromStack(CargoStackAPI a0);
    void addFuel(float a0);
    void addSupplies(float a0);
    void addWeapons(String a0, int a1);
    float getCommodityQuantity(String a0);
    MutableValue getCredits();
    int getCrew();
    float getFreeFuelSpace();
    float getFuel();
    float getMaxFuel();
    float getSpaceLeft();
    List<CargoStackAPI> getStacksCopy();
    float getSupplies();
    List<CargoAPI.CargoItemQuantity<String>> getWeapons();
    void removeAll(CargoAPI a0);
    void removeCommodity(String a0, float a1);
    void removeCommodity(String a0, int a1);
    float getSpaceUsed();
    void removeCrew(int a0);
    void removeFuel(float a0);
    void removeSupplies(float a0);
    void removeWeapons(String a0, int a1);
    public interface CargoItemQuantity<T> {
        int getCount();
        T getItem();
    }
}
