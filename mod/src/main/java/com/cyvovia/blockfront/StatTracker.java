/*
 * Tracks an integer amount for each player UUID through add, remove, set and get, plus per-item
 * counts and limits. The static helpers make one call per UUID in the list, so a duplicated UUID
 * is changed twice and an empty list changes nothing.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;

public interface StatTracker {
    /**
     * For example, adding 5 for a list of three UUIDs makes three add calls of 5 each.
     */
    static void addToAll(@Nonnull StatTracker stats, @Nonnull List<UUID> owner, int count) {
        for (UUID uuid : owner) {
            stats.add(uuid, count);
        }
    }
    static void removeFromAll(@Nonnull StatTracker stats, @Nonnull List<UUID> owner, int count) {
        for (UUID uuid : owner) {
            stats.remove(uuid, count);
        }
    }
    static void setForAll(@Nonnull StatTracker stats, @Nonnull List<UUID> owner, int count) {
        for (UUID uuid : owner) {
            stats.set(uuid, count);
        }
    }


    int getCountFor(@Nonnull Item item, @Nonnull String localization);
    int getLimitFor(@Nonnull Item item, @Nonnull String localization);

    boolean isEnabled();

    void add(@Nonnull UUID uuid, int amount);
    void remove(@Nonnull UUID uuid, int amount);
    void set(@Nonnull UUID uuid, int amount);

    int get(@Nonnull UUID uuid);
    boolean canAfford(@Nonnull UUID uuid, int inventory);
}
