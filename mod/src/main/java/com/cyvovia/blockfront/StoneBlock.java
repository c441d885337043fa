package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * One kind of rock in three full-cube finishes, registered under {@code name_rough},
 * {@code name_smooth} and {@code name_bricks}. The suffixes keep the ids apart from a
 * {@link BasicBlockGroup} of the same name (both "mud" sets exist).
 */
public final class StoneBlock {
    /** Every stone, in the order they were made. */
    @NotNull public static final List<StoneBlock> ALL = new ObjectArrayList<>();

    @NotNull public final DeferredHolder<Block, Block> rough;
    @NotNull public final DeferredHolder<Block, Block> smooth;
    @NotNull public final DeferredHolder<Block, Block> bricks;

    public StoneBlock(@NotNull String name, @NotNull BlockBehaviour.Properties properties) {
        this.rough = ModBlocks.BLOCKS.register(name + "_rough", () -> new Block(properties));
        this.smooth = ModBlocks.BLOCKS.register(name + "_smooth", () -> new Block(properties));
        this.bricks = ModBlocks.BLOCKS.register(name + "_bricks", () -> new Block(properties));
        ALL.add(this);
    }
}
