// Stand-in for the game's cargo (CargoAPI), written from this mod's calls: real stacks of commodities and weapons,
// credits, and the capacities that the start or a test sets.
package standin;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.util.MutableValue;
import java.util.ArrayList;
import java.util.List;

public class Cargo implements CargoAPI {
    public static final String COMMODITY = "COMMODITY", WEAPONS = "WEAPONS";
    private final List<Stack> stacks = new ArrayList<>();
    private final MutableValue credits = new MutableValue();
    /**
     * Unlimited until set, so getSpaceLeft and getFreeFuelSpace stay huge by default, whereas the
     * game derives capacity from the fleet's ships.
     */
    public float maxCargo = Float.MAX_VALUE, maxFuel = Float.MAX_VALUE;

    public static class Stack implements CargoStackAPI {
        final String type;
        final String data;
        float size;

        Stack(String type, String data, float size) {
            this.type = type;
            this.data = data;
            this.size = size;
        }

        /**
         * Returns the string COMMODITY or WEAPONS, where the game's CargoStackAPI returns a
         * CargoItemType value.
         */
        public Object getType() {
            return type;
        }

        public Object getData() {
            return data;
        }

        public float getSize() {
            return size;
        }
    }

    private float quantity(String type, String id) {
        float total = 0f;
        for (Stack s : stacks) {
            if (s.type.equals(type) && s.data.equals(id)) {
                total += s.size;
            }
        }
        return total;
    }

    private void add(String type, String id, float amount) {
        if (amount <= 0f) {
            return;
        }
        for (Stack s : stacks) {
            if (s.type.equals(type) && s.data.equals(id)) {
                s.size += amount;
                return;
            }
        }
        stacks.add(new Stack(type, id, amount));
    }

    private void remove(String type, String id, float amount) {
        for (Stack s : new ArrayList<>(stacks)) {
            if (amount > 0f && s.type.equals(type) && s.data.equals(id)) {
                float taken = Math.min(s.size, amount);
                s.size -= taken;
                amount -= taken;
                if (s.size <= 0f) {
                    stacks.remove(s);
                }
            }
        }
    }

    public void addCommodity(String id, float amount) {
        add(COMMODITY, id, amount);
    }

    public void removeCommodity(String id, float amount) {
        remove(COMMODITY, id, amount);
    }

    public void removeCommodity(String id, int amount) {
        remove(COMMODITY, id, amount);
    }

    public float getCommodityQuantity(String id) {
        return quantity(COMMODITY, id);
    }

    public void addWeapons(String id, int count) {
        add(WEAPONS, id, count);
    }

    public void removeWeapons(String id, int count) {
        remove(WEAPONS, id, count);
    }

    public List<CargoItemQuantity<String>> getWeapons() {
        List<CargoItemQuantity<String>> out = new ArrayList<>();
        for (Stack s : stacks) {
            if (s.type.equals(WEAPONS)) {
                final int count = (int) s.size;
                final String item = s.data;
                out.add(new CargoItemQuantity<String>() {
                    public int getCount() {
                        return count;
                    }

                    public String getItem() {
                        return item;
                    }
                });
            }
        }
        return out;
    }

    public void addSupplies(float amount) {
        addCommodity("supplies", amount);
    }

    public void removeSupplies(float amount) {
        removeCommodity("supplies", amount);
    }

    public float getSupplies() {
        return getCommodityQuantity("supplies");
    }

    public void addFuel(float amount) {
        addCommodity("fuel", amount);
    }

    public void removeFuel(float amount) {
        removeCommodity("fuel", amount);
    }

    public float getFuel() {
        return getCommodityQuantity("fuel");
    }

    public float getMaxFuel() {
        return maxFuel;
    }

    public float getFreeFuelSpace() {
        return maxFuel - getFuel();
    }


    public int getCrew() {
        return (int) getCommodityQuantity("crew");
    }

    public void removeCrew(int amount) {
        removeCommodity("crew", amount);
    }

    /** Space taken by everything but fuel and crew, one unit each. */
    public float getSpaceUsed() {
        float used = 0f;
        for (Stack s : stacks) {
            if (!s.data.equals("fuel") && !s.data.equals("crew")) {
                used += s.size;
            }
        }
        return used;
    }

    public float getSpaceLeft() {
        return maxCargo - getSpaceUsed();
    }

    public MutableValue getCredits() {
        return credits;
    }

    public List<CargoStackAPI> getStacksCopy() {
        return new ArrayList<>(stacks);
    }

    public void addFromStack(CargoStackAPI stack) {
        Stack s = (Stack) stack;
        add(s.type, s.data, s.size);
    }

    public void addAll(CargoAPI other) {
        for (CargoStackAPI s : other.getStacksCopy()) {
            addFromStack(s);
        }
    }

    public void removeAll(CargoAPI other) {
        for (CargoStackAPI stack : other.getStacksCopy()) {
            Stack s = (Stack) stack;
            remove(s.type, s.data, s.size);
        }
    }
}
