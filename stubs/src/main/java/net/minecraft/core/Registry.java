// Stand-in for the host's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends IdMap<T>, HolderOwner<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    /** Adds a value under the key; the stand-in's registration point. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    default Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    default Optional<T> getOptional(ResourceKey<T> key) {
        return Optional.ofNullable(get(key));
    }

    default boolean containsKey(ResourceLocation id) {
        return keySet().contains(id);
    }

    default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return getHolder(ResourceKey.create(key(), id));
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Stream<T> stream() {
        return java.util.stream.StreamSupport.stream(spliterator(), false);
    }

    default IdMap<Holder<T>> asHolderIdMap() {
        Registry<T> self = this;
        return new IdMap<>() {
            @Override
            public int getId(Holder<T> holder) {
                return self.getId(holder.value());
            }

            @Override
            public Holder<T> byId(int id) {
                T v = self.byId(id);
                return v == null ? null : self.wrapAsHolder(v);
            }

            @Override
            public int size() {
                return self.size();
            }

            @Override
            public java.util.Iterator<Holder<T>> iterator() {
                return self.stream().map(self::wrapAsHolder).iterator();
            }
        };
    }

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }
}
