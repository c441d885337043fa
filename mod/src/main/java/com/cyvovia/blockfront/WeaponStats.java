package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable runtime state kept per {@link GunItem} instance. Create or fetch one via {@link #of(GunItem)}.
 */
public final class WeaponStats {

    @NotNull
    public final List<String> tags = new ObjectArrayList<>();

    public int roundsLoaded;

    public int shotsFired = 0;

    public long lastShotTime = 0L;

    public int burstCount = 0;

    public boolean triggerHeld = false;

    public boolean canFire = true;

    public boolean reloading = false;

    public int pelletCount = 0;

    public boolean scoped = false;

    public float recoilKick;

    public float recoilRecovery = 0.0f;

    private WeaponStats() {
    }

    /**
     * Keyed by object identity and never pruned. GunItem is a registered item, so every stack and
     * holder of the same gun type shares one WeaponStats.
     */
    @NotNull
    private static final Map<GunItem, WeaponStats> instances = new Reference2ObjectOpenHashMap<>();

    /**
     * Retrieves (or creates) the {@link WeaponStats} associated with the given {@link GunItem}.
     *
     * @param gun the gun item
     * @return the per-weapon stats, never {@code null}
     */
    @NotNull
    public static WeaponStats of(@NotNull GunItem gun) {
        // Not synchronized. The first call for a gun creates zeroed state with canFire set.
        return instances.computeIfAbsent(gun, k -> new WeaponStats());
    }
}
