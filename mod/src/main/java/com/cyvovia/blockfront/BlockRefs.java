package com.cyvovia.blockfront;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

/**
 * Registry lookups the map effects store their sounds, blocks, particles and entity types by:
 * a registered thing to its id (as a location or a string) and back. The lookups by id are lazy
 * suppliers, so an effect can be read before the registries are filled.
 */
public class BlockRefs {
    protected BlockRefs() {
    }

    // ==================== Sounds ====================

    /** The sound's registry id, or null when it is not registered. */
    @Nullable
    public static ResourceLocation toLocation(@NotNull SoundEvent sound) {
        return BuiltInRegistries.SOUND_EVENT.getKey(sound);
    }

    @Nullable
    public static ResourceLocation soundLocation(@NotNull SoundEvent sound) {
        return toLocation(sound);
    }

    /** The sound's registry id as text, or null when it is not registered. */
    @Nullable
    public static String getKey(@NotNull SoundEvent sound) {
        final ResourceLocation id = toLocation(sound);
        return id != null ? id.toString() : null;
    }

    /** The sound's registry id as text, "" when it is not registered. */
    @NotNull
    public static String soundName(@NotNull SoundEvent sound) {
        final String key = getKey(sound);
        return key != null ? key : "";
    }

    @NotNull
    public static String getSoundId(@NotNull SoundEvent sound) {
        return soundName(sound);
    }

    @NotNull
    public static String getName(@NotNull SoundEvent sound) {
        return soundName(sound);
    }

    @NotNull
    public static Supplier<SoundEvent> soundSupplier(@NotNull ResourceLocation id) {
        return () -> BuiltInRegistries.SOUND_EVENT.get(id);
    }

    @NotNull
    public static Supplier<SoundEvent> soundById(@NotNull ResourceLocation id) {
        return soundSupplier(id);
    }

    /** The sound of that id ("namespace:path", "bf" when no namespace is given), looked up when used. */
    @NotNull
    public static Supplier<SoundEvent> getSound(@NotNull String name) {
        return soundSupplier(parse(name));
    }

    @NotNull
    public static Supplier<SoundEvent> soundByName(@NotNull String name) {
        return getSound(name);
    }

    @NotNull
    public static Supplier<SoundEvent> getSoundById(@NotNull String name) {
        return getSound(name);
    }

    /** The sound of that id when it is registered, else null. */
    @Nullable
    public static Supplier<SoundEvent> getSupplier(@NotNull String name) {
        final ResourceLocation id = ResourceLocation.tryParse(name);
        return id != null && BuiltInRegistries.SOUND_EVENT.containsKey(id) ? soundSupplier(id) : null;
    }

    // ==================== Blocks ====================

    @Nullable
    public static ResourceLocation toLocation(@NotNull Block block) {
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    @NotNull
    public static Supplier<Block> blockSupplier(@NotNull ResourceLocation id) {
        return () -> BuiltInRegistries.BLOCK.get(id);
    }

    // ==================== Particles ====================

    @NotNull
    public static String getParticleId(@NotNull ParticleType<?> type) {
        final ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        return id != null ? id.toString() : "";
    }

    @NotNull
    public static Optional<ParticleType<?>> getParticle(@NotNull String name) {
        return BuiltInRegistries.PARTICLE_TYPE.getOptional(parse(name));
    }

    // ==================== Entity types ====================

    /** The entity type's registry id (the supplier is asked now). */
    @Nullable
    public static ResourceLocation getEntityTypeId(@NotNull Supplier<? extends EntityType<?>> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type.get());
    }

    @Nullable
    public static ResourceLocation toKey(@NotNull Supplier<? extends EntityType<?>> type) {
        return getEntityTypeId(type);
    }

    @NotNull
    public static String toKeyString(@NotNull Supplier<? extends EntityType<?>> type) {
        final ResourceLocation id = getEntityTypeId(type);
        return id != null ? id.toString() : "";
    }

    @NotNull
    public static Supplier<? extends EntityType<?>> getEntityType(@NotNull ResourceLocation id) {
        return () -> BuiltInRegistries.ENTITY_TYPE.get(id);
    }

    @NotNull
    public static Supplier<? extends EntityType<?>> fromKey(@NotNull ResourceLocation id) {
        return getEntityType(id);
    }

    @NotNull
    private static ResourceLocation parse(@NotNull String name) {
        return name.indexOf(':') >= 0 ? ResourceLocation.parse(name) : ResourceLocations.bfLocation(name);
    }
}
