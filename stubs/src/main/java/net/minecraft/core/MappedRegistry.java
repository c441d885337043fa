// Stand-in for the host's net.minecraft.core.MappedRegistry: keys, ids and holders in order.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Lifecycle lifecycle;
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        this.key = key;
        this.lifecycle = lifecycle;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (this.byLocation.containsKey(key.location())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(this, key, value);
        this.byLocation.put(key.location(), ref);
        this.byValue.put(value, ref);
        this.toId.put(value, this.byId.size());
        this.byId.add(value);
        return ref;
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = this.byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = this.byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public T get(ResourceKey<T> key) {
        return key == null ? null : get(key.location());
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return java.util.Collections.unmodifiableSet(this.byLocation.keySet());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(this.byLocation.get(key.location()));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = this.byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public int getId(T value) {
        Integer id = this.toId.get(value);
        return id == null ? DEFAULT : id;
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < this.byId.size() ? this.byId.get(id) : null;
    }

    @Override
    public int size() {
        return this.byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return java.util.Collections.unmodifiableList(this.byId).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + this.key.location() + " (" + this.lifecycle + ")]";
    }
}
