// Stand-in for a fleet member's buff manager (BuffManagerAPI): keeps the member's buffs by id; advance(days) plays
// the game's part, advancing each buff and dropping the expired ones.
package standin;

import com.fs.starfarer.api.campaign.BuffManagerAPI;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuffManager implements BuffManagerAPI {
    private final Map<String, Buff> buffs = new LinkedHashMap<>();

    public void addBuff(Buff buff) {
        buffs.put(buff.getId(), buff);
    }

    public Buff getBuff(String id) {
        return buffs.get(id);
    }

    public void advance(float days) {
        for (Buff buff : buffs.values()) {
            buff.advance(days);
        }
        buffs.values().removeIf(Buff::isExpired);
    }
}
