package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A block (a crate and its like) whose content lives in its own block entity type: the block is
 * registered under {@code id}, and {@link BlockEntityRegistry} registers a type for each variant
 * under the same id, making {@link ManagedBlockEntity}s for it.
 */
public final class BlockEntityVariant {
    /** Every variant, in the order they were made. */
    @NotNull public static final List<BlockEntityVariant> VARIANTS = new ObjectArrayList<>();
    /** The same list, under the names the data generators use. */
    @NotNull public static final List<BlockEntityVariant> ALL = VARIANTS;
    @NotNull public static final List<BlockEntityVariant> ALL_VARIANTS = VARIANTS;

    @NotNull public final String id;
    @NotNull public final DeferredHolder<Block, BlockEntityHolderBlock> block;

    public BlockEntityVariant(@NotNull String id, @NotNull BlockBehaviour.Properties properties) {
        this.id = id;
        // The block entity type is looked up when the block is made, after the registry has one.
        this.block = ModBlocks.BLOCKS.register(id, () -> new BlockEntityHolderBlock(properties, BlockEntityRegistry.dynamicHolders.get(id)));
        VARIANTS.add(this);
    }
}
