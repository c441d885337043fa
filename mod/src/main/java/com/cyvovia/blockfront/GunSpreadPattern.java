package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fixed pellet pattern, read from gun_spread/patterns/&lt;name&gt;.json: one (x, y) offset per pellet, as a share of
 * the spread angle.
 */
public record GunSpreadPattern(@NotNull List<List<Float>> offsets) {

    public static final Codec<GunSpreadPattern> CODEC = Codec.FLOAT.listOf().listOf().xmap(GunSpreadPattern::new, GunSpreadPattern::offsets);

    public static final Map<ResourceLocation, GunSpreadPattern> REGISTRY = new Object2ObjectLinkedOpenHashMap<>();

    public static @Nullable GunSpreadPattern find(@NotNull ResourceLocation id) {
        return REGISTRY.get(id);
    }

    public static void register(@NotNull ResourceLocation id, @NotNull GunSpreadPattern pattern) {
        REGISTRY.put(id, pattern);
    }

    public static void clearRegistry() {
        REGISTRY.clear();
    }
}
