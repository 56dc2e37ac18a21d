// Generic stand-in for the game's own objects (ships, fleets, markets, people, weapons, ...), written for this
// mod's calls: one java.lang.reflect.Proxy over a map serves any of the game's interfaces.
//  - getX()/isX() returns what was set under "x"; unset, it returns a default for its type (0, false, null
//    for strings, a new list/set/map/vector or value object that is kept (a stat named ...Mult starts at 1),
//    or a nested stand-in that is kept);
//  - setX(v) stores v under "x"; addX(v)/removeX(v)/hasX(v) work on the list "xs"; getXCopy() copies the list "x";
//  - getX(key) reads the map "x" (see put), creating and keeping a default per key; setX(key, v) with a String key
//    puts v in that map (and is recorded), so getX().get(key) reads it back too;
//  - a faction set by id reads back as the sector's faction (getFaction, getFactionId);
//  - unset, a person's getNameString() answers its full name;
//  - getXAPI() answers a stand-in of that API with the id (and display name) set by setX(id);
//  - a call named in ON_CALL also does the game's work behind it (addSubmarket makes the submarket, addAbility the
//    player's ability);
//  - every other call is recorded (see calls) and answers what was set under the method's name, or the default for
//    its return type (see answers).
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableStat;
import java.awt.Color;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import org.lwjgl.util.vector.Vector2f;

public class StandIn implements InvocationHandler {
    /** Real stand-in classes handed out instead of a proxy, by interface. */
    public static final Map<Class<?>, Supplier<?>> IMPLS = new HashMap<>();
    /** The game's own work behind a call, by method name; it runs once the call is recorded. */
    public static final Map<String, BiConsumer<Object, Object[]>> ON_CALL = new HashMap<>();
    static {
        IMPLS.put(com.fs.starfarer.api.campaign.rules.MemoryAPI.class, Memory::new);
        IMPLS.put(com.fs.starfarer.api.campaign.CargoAPI.class, Cargo::new);
        IMPLS.put(com.fs.starfarer.api.combat.ShipVariantAPI.class, Variant::new);
        IMPLS.put(com.fs.starfarer.api.combat.DynamicStatsAPI.class, DynamicStats::new);
        IMPLS.put(com.fs.starfarer.api.campaign.BuffManagerAPI.class, BuffManager::new);
        ON_CALL.put("addSubmarket", (market, args) -> Economy.addSubmarket(
                (com.fs.starfarer.api.campaign.econ.MarketAPI) market, (String) args[0]));
        ON_CALL.put("addAbility", (data, args) -> ((Sector) Global.getSector()).addAbility((String) args[0]));
    }

    private static final Map<String, String> PLURALS = Map.of("person", "people", "entity", "entities");

    private final Class<?> type;
    private final Map<String, Object> props = new LinkedHashMap<>();
    private final List<Object[]> calls = new ArrayList<>();

    private StandIn(Class<?> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type, Object... keyValues) {
        T proxy = (T) Proxy.newProxyInstance(StandIn.class.getClassLoader(), new Class<?>[]{type}, new StandIn(type));
        for (int i = 0; i < keyValues.length; i += 2) {
            set(proxy, (String) keyValues[i], keyValues[i + 1]);
        }
        return proxy;
    }

    private static StandIn handler(Object proxy) {
        return (StandIn) Proxy.getInvocationHandler(proxy);
    }

    public static <T> T set(T proxy, String prop, Object value) {
        handler(proxy).props.put(prop, value);
        return proxy;
    }

    public static Object get(Object proxy, String prop) {
        return handler(proxy).props.get(prop);
    }

    /** Sets what getProp(key) answers. */
    @SuppressWarnings("unchecked")
    public static <T> T put(T proxy, String prop, Object key, Object value) {
        ((Map<Object, Object>) handler(proxy).props.computeIfAbsent(prop, k -> new HashMap<>())).put(key, value);
        return proxy;
    }

    /** The arguments of every recorded call of that method. */
    public static List<Object[]> calls(Object proxy, String method) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] call : handler(proxy).calls) {
            if (call[0].equals(method)) {
                out.add((Object[]) call[1]);
            }
        }
        return out;
    }

    /** What every recorded call of that method answered. */
    public static List<Object> answers(Object proxy, String method) {
        List<Object> out = new ArrayList<>();
        for (Object[] call : handler(proxy).calls) {
            if (call[0].equals(method)) {
                out.add(call[2]);
            }
        }
        return out;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Object[] a = args == null ? new Object[0] : args;
        Class<?> ret = method.getReturnType();
        switch (name) {
            case "equals":
                return proxy == a[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return type.getSimpleName() + (props.containsKey("id") ? "(" + props.get("id") + ")" : "");
        }
        if (a.length == 0 && name.startsWith("get") && name.endsWith("Copy")) {
            return new ArrayList<>(list(prop(name.substring(3, name.length() - 4))));
        }
        String bare = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
        if (bare != null && !bare.isEmpty() && a.length == 0) {
            String p = prop(bare);
            if (p.equals("faction") && !props.containsKey(p) && props.containsKey("factionId")) {
                p = "factionId";
            } else if (p.equals("factionId") && !props.containsKey(p) && props.containsKey("faction")) {
                Object f = props.get("faction");
                return f instanceof FactionAPI ? ((FactionAPI) f).getId() : f;
            }
            if (p.equals("nameString") && !props.containsKey(p)) {
                return ((PersonAPI) proxy).getName().getFullName();
            }
            if (p.endsWith("API") && props.get(p.substring(0, p.length() - 3)) instanceof String) {
                Object id = props.get(p.substring(0, p.length() - 3));
                return of(ret, "id", id, "displayName", id);
            }
            if (props.containsKey(p)) {
                return convert(props.get(p), ret);
            }
            Object d = ret == MutableStat.class && p.endsWith("Mult") ? new MutableStat(1f)
                    : fresh(ret, method.getGenericReturnType());
            if (d != null && !(d instanceof Number || d instanceof Boolean || d instanceof Color)) {
                props.put(p, d);
            }
            return d;
        }
        if (bare != null && !bare.isEmpty() && a.length == 1 && name.startsWith("get")) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> keyed = (Map<Object, Object>) props.computeIfAbsent(prop(bare), k -> new HashMap<>());
            if (!keyed.containsKey(a[0])) {
                keyed.put(a[0], fresh(ret, method.getGenericReturnType()));
            }
            return keyed.get(a[0]);
        }
        if (name.startsWith("set") && a.length == 1) {
            props.put(prop(name.substring(3)), a[0]);
            return null;
        }
        if (name.startsWith("set") && a.length == 2 && a[0] instanceof Float && a[1] instanceof Float
                && !props.containsKey(prop(name.substring(3))) && returnsVector(type, "get" + name.substring(3))) {
            props.put(prop(name.substring(3)), new Vector2f());
        }
        if (name.startsWith("set") && a.length == 2 && a[0] instanceof Float && a[1] instanceof Float
                && props.get(prop(name.substring(3))) instanceof Vector2f) {
            ((Vector2f) props.get(prop(name.substring(3)))).set((Float) a[0], (Float) a[1]);
            return null;
        }
        if (name.startsWith("set") && a.length == 2 && a[0] instanceof String) {
            put(proxy, prop(name.substring(3)), a[0], a[1]);
        }
        Object[] call = {name, a, null};
        calls.add(call);
        if (ON_CALL.containsKey(name)) {
            ON_CALL.get(name).accept(proxy, a);
        }
        if (props.containsKey(name)) {
            return call[2] = props.get(name);
        }
        if (name.startsWith("add") && a.length >= 1 && ret == void.class) {
            list(plural(name.substring(3))).add(a[0]);
            return null;
        }
        if (name.startsWith("remove") && a.length == 1 && ret == void.class) {
            list(plural(name.substring(6))).remove(a[0]);
            return null;
        }
        if (name.startsWith("has") && name.endsWith("OfClass") && a.length == 1) {
            return list(plural(name.substring(3, name.length() - 7))).stream().anyMatch(((Class<?>) a[0])::isInstance);
        }
        if (name.startsWith("has") && a.length == 1 && ret == boolean.class) {
            return list(plural(name.substring(3))).contains(a[0]);
        }
        return ret == void.class ? null : (call[2] = fresh(ret, method.getGenericReturnType()));
    }

    /** Whether the interface has that getter and it answers a Vector2f, so that setX(x, y) sets a kept vector. */
    private static boolean returnsVector(Class<?> type, String getter) {
        try {
            return type.getMethod(getter).getReturnType() == Vector2f.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static String prop(String bare) {
        return Character.toLowerCase(bare.charAt(0)) + bare.substring(1);
    }

    private static String plural(String bare) {
        String p = prop(bare);
        return PLURALS.getOrDefault(p, p + "s");
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String prop) {
        Object v = props.get(prop);
        if (!(v instanceof List)) {
            List<Object> l = new ArrayList<>();
            if (v instanceof Collection) {
                l.addAll((Collection<Object>) v);
            }
            props.put(prop, l);
            return l;
        }
        return (List<Object>) v;
    }

    private static Object convert(Object value, Class<?> ret) {
        if (value instanceof String && ret == FactionAPI.class) {
            return Global.getSector().getFaction((String) value);
        }
        if (value instanceof List && Set.class.isAssignableFrom(ret)) {
            return new LinkedHashSet<>((List<?>) value);
        }
        return value;
    }

    /** A new default value for a return type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object fresh(Class<?> t, Type generic) {
        if (t == void.class) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == int.class) {
            return 0;
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == String.class || t.isArray() || t == Object.class) {
            return null;
        }
        if (t == Color.class) {
            return Color.WHITE;
        }
        if (t == EnumSet.class && generic instanceof ParameterizedType) {
            return EnumSet.noneOf((Class) ((ParameterizedType) generic).getActualTypeArguments()[0]);
        }
        if (t == List.class || t == Collection.class) {
            return new ArrayList<>();
        }
        if (t == Set.class) {
            return new LinkedHashSet<>();
        }
        if (t == Map.class || t == HashMap.class) {
            return new HashMap<>();
        }
        if (t.isEnum()) {
            return t.getEnumConstants()[0];
        }
        if (IMPLS.containsKey(t)) {
            return IMPLS.get(t).get();
        }
        if (t.isInterface() && t.getName().startsWith("com.fs.starfarer.api")) {
            return of(t);
        }
        try {
            return t.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
