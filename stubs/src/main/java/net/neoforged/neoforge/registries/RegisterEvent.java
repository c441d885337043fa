// Stand-in for the loader's net.neoforged.neoforge.registries.RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus once per registry (a launcher posts it with the registry it fills, e.g. from
 * BuiltInRegistries.REGISTRY). Each value registered through it is written to that registry and kept in an
 * index by key, where holders made by DeferredHolder.create find it.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private static final Map<ResourceKey<?>, Object> REGISTERED = new ConcurrentHashMap<>();
    private static final Map<ResourceKey<?>, ResourceKey<?>> ALIASES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return this.registryKey;
    }

    public Registry<?> getRegistry() {
        return this.registry;
    }

    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id, Supplier<? extends T> valueSupplier) {
        if (!registryKey.equals(this.registryKey)) {
            throw new IllegalArgumentException("Registering to " + registryKey + " during the event for " + this.registryKey);
        }
        ResourceKey<T> key = ResourceKey.create(registryKey, id);
        if (REGISTERED.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key);
        }
        T value = valueSupplier.get();
        Registry.register((Registry<T>) this.registry, id, value);
        REGISTERED.put(key, value);
        return value;
    }

    public <T> void addAlias(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation from, ResourceLocation to) {
        ALIASES.put(ResourceKey.create(registryKey, from), ResourceKey.create(registryKey, to));
    }

    /** The value under the key: registered through this event (or an alias of one), else found in the built-in registries. */
    @SuppressWarnings("unchecked")
    static Object lookup(ResourceKey<?> key) {
        ResourceKey<?> target = REGISTERED.containsKey(key) ? key : ALIASES.getOrDefault(key, key);
        Object value = REGISTERED.get(target);
        if (value == null) {
            Registry<Object> registry = (Registry<Object>) BuiltInRegistries.REGISTRY.get(target.registry());
            value = registry == null ? null : registry.get((ResourceKey<Object>) target);
        }
        return value;
    }
}
