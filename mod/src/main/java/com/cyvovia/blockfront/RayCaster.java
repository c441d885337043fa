package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block ray casts for shots: walks the blocks between the context's ends and returns the first
 * hit, or a miss at the far end ({@link RaycastUtil#raycastBlocks}: blocks excluded from raycasts
 * are passed through).
 */
public class RayCaster {
    protected RayCaster() {
    }

    @Nonnull
    public static BlockHitResult clip(@Nonnull Level level, @Nonnull ClipContext context) {
        return RaycastUtil.raycastBlocks(level, context);
    }

    /** The shooter is not part of the block walk; the overload keeps callers that pass it. */
    @Nonnull
    public static BlockHitResult clip(@Nonnull Level level, @Nonnull ClipContext context, @Nullable Entity shooter) {
        return clip(level, context);
    }
}
