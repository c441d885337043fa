package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The assets of one kind by name, in a {@link ContentRegistry}, with the factory that makes new ones.
 */
public class DefinitionRegistry<A> {

    private final @NotNull ContentRegistry owner;
    private final @NotNull GameAssetFactory<? extends A> factory;
    private final @NotNull Map<String, A> entries = new Object2ObjectLinkedOpenHashMap<>();

    DefinitionRegistry(@NotNull ContentRegistry owner, @NotNull GameAssetFactory<? extends A> factory) {
        this.owner = owner;
        this.factory = factory;
    }

    public @NotNull Map<String, A> getEntries() {
        return Collections.unmodifiableMap(this.entries);
    }

    public @Nullable A get(@NotNull String name) {
        return this.entries.get(name);
    }

    /** Makes a new asset of the given type with the factory and stores it under its name; null if the factory makes none. */
    public @Nullable A create(boolean valid, @NotNull MatchContext<?, ?, ?> host, @NotNull String name, @NotNull String typeName) {
        final A asset = this.factory.create(valid, host, name, typeName);
        if (asset != null) {
            this.put(name, asset);
        }
        return asset;
    }

    /** Decodes one stored asset with the factory's codec and stores it under its name; false if it does not decode. */
    boolean read(@NotNull MatchContext<?, ?, ?> host, @NotNull String name, @NotNull JsonElement json) {
        final A asset;
        try {
            asset = this.factory.codec(host).parse(JsonOps.INSTANCE, json).result().orElse(null);
        } catch (IllegalArgumentException e) {
            // A stored asset of a type this build does not know is skipped like an unreadable one.
            return false;
        }
        if (asset == null) return false;
        this.put(name, asset);
        return true;
    }

    /** The stored form of the asset of that name (the factory's codec), or null when there is none. */
    @Nullable JsonElement write(@NotNull MatchContext<?, ?, ?> host, @NotNull String name) {
        final A asset = this.entries.get(name);
        if (asset == null) return null;
        @SuppressWarnings("unchecked") final Codec<A> codec = (Codec<A>) this.factory.codec(host);
        return codec.encodeStart(JsonOps.INSTANCE, asset).result().orElse(null);
    }

    public void put(@NotNull String name, @NotNull A asset) {
        this.entries.put(name, asset);
        this.owner.onChanged();
    }

}
