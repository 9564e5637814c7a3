// Stand-in for the host class net.minecraft.world.level.GameRules (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Game rule values by key; each rule starts at its default. */
public class GameRules {

    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<BooleanValue> RULE_DOMOBLOOT = new Key<>("doMobLoot", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);

    private final Map<Key<?>, Object> values = new HashMap<>();

    public boolean getBoolean(Key<BooleanValue> key) {
        return (Boolean) values.getOrDefault(key, key.defaultValue);
    }

    public int getInt(Key<IntegerValue> key) {
        return (Integer) values.getOrDefault(key, key.defaultValue);
    }

    /**
     * Minecraft sets a rule through its BooleanValue, passing the server; this stub just stores
     * the value under the key.
     */
    public void set(Key<BooleanValue> key, boolean value) {
        values.put(key, value);
    }

    public static final class Key<T extends Value<T>> {

        private final String id;
        private final Object defaultValue;

        private Key(String id, Object defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
    }

    public static class IntegerValue extends Value<IntegerValue> {
    }
}
