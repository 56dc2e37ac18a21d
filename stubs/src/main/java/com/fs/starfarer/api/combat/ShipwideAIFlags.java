// Stand-in for the game's ShipwideAIFlags, written from this mod's calls: the flags the ship's AI has raised.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;

public class ShipwideAIFlags {
    private final Map<AIFlags, Object> flags = new HashMap<>();

    /**
     * Flags never expire in this stub, unlike the game's, which time out.
     */
    public void setFlag(AIFlags flag, Object custom) {
        flags.put(flag, custom);
    }

    public boolean hasFlag(AIFlags flag) {
        return flags.containsKey(flag);
    }

    public Object getCustom(AIFlags flag) {
        return flags.get(flag);
    }

    public static enum AIFlags {
        BACKING_OFF, HAS_INCOMING_DAMAGE, PURSUING, RUN_QUICKLY, SAFE_FROM_DANGER_TIME, TURN_QUICKLY;
    }
}
