package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * One kind of invisible map barrier as slab, stair and wall, registered under {@code name_slab},
 * {@code name_stair} and {@code name_wall}. The filter decides which entities each piece stops.
 */
public final class BlockVariantSet {
    /** Every barrier set, in the order they were made. */
    @NotNull public static final List<BlockVariantSet> ALL_VARIANTS = new ObjectArrayList<>();

    @NotNull public final DeferredHolder<Block, BarrierSlabBlock> slab;
    @NotNull public final DeferredHolder<Block, BarrierStairBlock> stair;
    @NotNull public final DeferredHolder<Block, BarrierWallBlock> wall;

    /**
     * @param solid        whether the pieces report themselves solid
     * @param pathfindable whether mobs may path through the pieces
     */
    public BlockVariantSet(@NotNull String name, boolean solid, boolean pathfindable, @NotNull EntityCollisionFilter filter) {
        this.slab = ModBlocks.BLOCKS.register(name + "_slab", () -> new BarrierSlabBlock(solid, pathfindable, filter));
        // The stair takes the slab's plain state as its base, so the slab must be made first.
        this.stair = ModBlocks.BLOCKS.register(name + "_stair", () -> new BarrierStairBlock(this.slab.get().defaultBlockState(), solid, pathfindable, filter));
        this.wall = ModBlocks.BLOCKS.register(name + "_wall", () -> new BarrierWallBlock(solid, pathfindable, filter));
        ALL_VARIANTS.add(this);
    }
}
