package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a kind of block answers a bullet, named by id (e.g. bf:stone): the penetration it costs,
 * the impact sounds, the particles near and far hits throw, and whether shots ricochet off it.
 */
public class BlockSoundProfile {
    @NotNull
    private static final Map<ResourceLocation, BlockSoundProfile> BY_ID = new Object2ObjectOpenHashMap<>();

    @NotNull
    private final ResourceLocation id;
    @NotNull
    private BlockPenetration penetration = BlockPenetration.HARD;
    @Nullable
    private SoundEvent impactSound;
    @Nullable
    private SoundEvent secondaryImpactSound;
    private boolean ricochet = true;
    private boolean blockDust = true;
    private boolean tracer = true;
    /** The screen debris a close hit throws, none when null. */
    @Nullable
    private CameraHooks.Debris.DebrisType debrisType;
    @NotNull
    private List<ParticleEntry> particles = List.of();
    @NotNull
    private List<ParticleEntry> directionalParticles = List.of();

    public BlockSoundProfile(@NotNull ResourceLocation id) {
        this.id = id;
    }

    /** The profile of that id; one is made (with the stone-like values above) the first time an id is asked for. */
    @NotNull
    public static BlockSoundProfile fromLocation(@NotNull ResourceLocation id) {
        return BY_ID.computeIfAbsent(id, BlockSoundProfile::new);
    }

    @NotNull
    public BlockPenetration getPenetration() {
        return this.penetration;
    }

    @Nullable
    public SoundEvent getImpactSound() {
        return this.impactSound;
    }

    @Nullable
    public SoundEvent getSecondaryImpactSound() {
        return this.secondaryImpactSound;
    }

    public boolean canRicochet() {
        return this.ricochet;
    }

    public boolean hasBlockDust() {
        return this.blockDust;
    }

    public boolean spawnsTracer() {
        return this.tracer;
    }

    @Nullable
    public CameraHooks.Debris.DebrisType getDebrisType() {
        return this.debrisType;
    }

    @NotNull
    public List<ParticleEntry> getParticles() {
        return this.particles;
    }

    @NotNull
    public List<ParticleEntry> getDirectionalParticles() {
        return this.directionalParticles;
    }

    /** A particle thrown count times by hits whose distance lies in [minDistance, maxDistance]. */
    public static class ParticleEntry {
        @NotNull
        private final ParticleOptions options;
        private final int count;
        private final double minDistance;
        private final double maxDistance;

        public ParticleEntry(@NotNull ParticleOptions options, int count, double minDistance, double maxDistance) {
            this.options = options;
            this.count = count;
            this.minDistance = minDistance;
            this.maxDistance = maxDistance;
        }

        public boolean isInRange(double distance) {
            return distance >= this.minDistance && distance <= this.maxDistance;
        }

        @NotNull
        public ParticleOptions getOptions() {
            return this.options;
        }

        public int getCount() {
            return this.count;
        }
    }
}
