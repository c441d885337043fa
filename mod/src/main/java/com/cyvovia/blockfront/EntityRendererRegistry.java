package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name-tag renderer of each entity type (EntityRendererBinder fills it); registering a type
 * again replaces its renderer.
 */
public final class EntityRendererRegistry {
    private static final Map<EntityType<?>, NameTagRenderer<?>> RENDERERS = new Object2ObjectOpenHashMap<>();

    private EntityRendererRegistry() {
    }

    public static void register(@NotNull EntityType<?> type, @NotNull NameTagRenderer<?> renderer) {
        RENDERERS.put(type, renderer);
    }

    @Nullable
    public static NameTagRenderer<?> getRenderer(@NotNull EntityType<?> type) {
        return RENDERERS.get(type);
    }
}
