// Stand-in for the host's net.minecraft.world.level.GameRules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** The rule values of one level, by key; each level gets fresh values at their defaults. */
public class GameRules {
    public static final Key<BooleanValue> RULE_ANNOUNCE_ADVANCEMENTS = bool("announceAdvancements", true);
    public static final Key<BooleanValue> RULE_DAYLIGHT = bool("doDaylightCycle", true);
    public static final Key<BooleanValue> RULE_DISABLE_RAIDS = bool("disableRaids", false);
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = bool("doTileDrops", true);
    public static final Key<BooleanValue> RULE_DOENTITYDROPS = bool("doEntityDrops", true);
    public static final Key<BooleanValue> RULE_DOFIRETICK = bool("doFireTick", true);
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = bool("doMobSpawning", true);
    public static final Key<BooleanValue> RULE_DO_TRADER_SPAWNING = bool("doTraderSpawning", true);
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = bool("keepInventory", false);
    public static final Key<BooleanValue> RULE_LOGADMINCOMMANDS = bool("logAdminCommands", true);
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = bool("naturalRegeneration", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = integer("randomTickSpeed", 3);
    public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = bool("showDeathMessages", true);
    public static final Key<BooleanValue> RULE_SPECTATORSGENERATECHUNKS = bool("spectatorsGenerateChunks", true);
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = bool("doWeatherCycle", true);

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    private static Key<BooleanValue> bool(String id, boolean initial) {
        return new Key<>(id, () -> new BooleanValue(initial));
    }

    private static Key<IntegerValue> integer(String id, int initial) {
        return new Key<>(id, () -> new IntegerValue(initial));
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) this.rules.computeIfAbsent(key, k -> k.factory.get());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return this.getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return this.getRule(key).get();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Supplier<T> factory;

        Key(String id, Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        public String getId() {
            return this.id;
        }

        @Override
        public String toString() {
            return this.id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return this.value;
        }

        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String serialize() {
            return Boolean.toString(this.value);
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        public int get() {
            return this.value;
        }

        public void set(int value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String serialize() {
            return Integer.toString(this.value);
        }
    }
}
