// Stand-in for a ship's or fleet's dynamic stats (DynamicStatsAPI): named stats, each a multiplier starting at 1,
// and named bonuses.
package standin;

import com.fs.starfarer.api.combat.DynamicStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import java.util.HashMap;
import java.util.Map;

public class DynamicStats implements DynamicStatsAPI {
    private final Map<String, MutableStat> stats = new HashMap<>();
    private final Map<String, StatBonus> mods = new HashMap<>();

    public MutableStat getStat(String id) {
        return stats.computeIfAbsent(id, k -> new MutableStat(1f));
    }

    public StatBonus getMod(String id) {
        return mods.computeIfAbsent(id, k -> new StatBonus());
    }

    public float getValue(String id) {
        return getStat(id).getModifiedValue();
    }
}
