/*
 * Keeps one LocalData per combat in the engine's custom data, so plugins can share maps of
 * per-ship state. It also offers helpers to fetch or lazily create per-ship custom data. init
 * installs a fresh LocalData at the start of each combat, discarding the previous one.
 * getCurrentLocalData creates one on demand if it is called before init. advance does nothing.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import data.hullmods.FOB_HoundCoreArray;
import data.scripts.tentacle.FOB_TentacleController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"UnnecessaryInterfaceModifier", "rawtypes"})
public class FOB_LocalData extends BaseEveryFrameCombatPlugin {
    private static final String KEY = "FOB_LocalData";

    // Shared containers. FOB_TentaclePlugin fills controllerDatas, and nothing here clears any of
    // them, so they last until the next init replaces the LocalData.
    public static final class LocalData{
        public final Map<ShipAPI, FOB_HoundCoreArray.RangeData> shipToRangeDatas = new HashMap<>(4);
        public final Map<ShipAPI, FOB_TentacleController> controllerDatas = new HashMap<>(8);
        public final List<FOB_AimingTrailPlugin.AimingTrail> aimingTrails = new ArrayList<>();
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {

    }

    @Override
    public void init(CombatEngineAPI engine) {
        engine.getCustomData().put(KEY, new LocalData());
    }

    public static LocalData getCurrentLocalData(){
        LocalData data;
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine.getCustomData().containsKey(KEY))
            data = (LocalData) engine.getCustomData().get(KEY);
        else {
            data = new LocalData();
            engine.getCustomData().put(KEY, data);
        }
        return data;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public static interface CustomDataCreator<T> {
        public T create(ShipAPI ship);
        public String getKey();
    }

    @SuppressWarnings({"unchecked", "unused"})
    public static <T> T getData(FOB_LocalData.CustomDataCreator<T> creator, ShipAPI ship) {
        String key = creator.getKey();
        T data = (T) ship.getCustomData().get(key);
        if (data == null) {
            data = creator.create(ship);
            ship.setCustomData(key, data);
        }

        return data;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public static <T> T getDataWithNull(FOB_LocalData.CustomDataCreator<T> creator, ShipAPI ship) {
        // Read-only counterpart: returns null when nothing is stored and never creates a value.
        return (T) ship.getCustomData().get(creator.getKey());
    }
}
