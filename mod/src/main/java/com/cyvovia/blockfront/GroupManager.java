/*
 * Counts and lists MapPoint entries, and broadcasts a message tied to a MapPoint and a list of
 * owner UUIDs in a level.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.world.level.Level;

public interface GroupManager {
    int getCountOf(@Nonnull MapPoint selectedFolder);
    void broadcast(@Nonnull Level level, @Nonnull MapPoint session, @Nonnull String s, @Nonnull String uuid, @Nonnull List<UUID> owner);

    List<MapPoint> getAll();
}
