/*
 * Declares a shared static list of block positions and two static entry points that take a client
 * level: one for a block change at a position, and one for clearing a level.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public class ClientBlockTracker {
    public static final List<BlockPos> trackedBlocks = new ObjectArrayList<>();

    public static void handleBlockChange(@Nonnull BlockPos pos, @Nonnull ClientLevel level, int sectionX) {
    }

    public static void clearLevel(@Nonnull ClientLevel level) {
    }
}
