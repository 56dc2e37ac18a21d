// Stand-in for the game's memory (MemoryAPI), written from this mod's calls: keys with optional expiry in days.
package standin;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Memory implements MemoryAPI {
    private static final Set<Memory> ALL = Collections.newSetFromMap(new WeakHashMap<>());
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Float> expire = new HashMap<>();

    public Memory() {
        ALL.add(this);
    }

    /** Game time passing for every memory. */
    public static void advanceAll(float days) {
        for (Memory memory : ALL.toArray(new Memory[0])) {
            memory.advance(days);
        }
    }

    private static String norm(String key) {
        return key.startsWith("$") ? key : "$" + key;
    }

    public boolean contains(String key) {
        return values.containsKey(norm(key));
    }

    public Object get(String key) {
        return values.get(norm(key));
    }

    public boolean getBoolean(String key) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public float getFloat(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    public long getLong(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public float getExpire(String key) {
        return expire.getOrDefault(norm(key), -1f);
    }

    public void set(String key, Object value) {
        values.put(norm(key), value);
        expire.remove(norm(key));
    }

    public void set(String key, Object value, float days) {
        values.put(norm(key), value);
        expire.put(norm(key), days);
    }

    public void unset(String key) {
        values.remove(norm(key));
        expire.remove(norm(key));
    }

    /** Game time passing: keys whose expiry runs out are removed. */
    public void advance(float days) {
        for (String key : new HashMap<>(expire).keySet()) {
            float left = expire.get(key) - days;
            if (left <= 0f) {
                unset(key);
            } else {
                expire.put(key, left);
            }
        }
    }
}
