package com.cyvovia.blockfront;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A pair of window shutters in one colour: the closed pair under {@code name}, and the single left
 * and right shutters under {@code name_left} and {@code name_right}. All three hang flat on the
 * wall as {@link ThinWallBlock}s and share one Properties.
 */
public final class WindowShutterSet {
    @NotNull public final DeferredHolder<Block, ThinWallBlock> shutters;
    @NotNull public final DeferredHolder<Block, ThinWallBlock> left;
    @NotNull public final DeferredHolder<Block, ThinWallBlock> right;

    public WindowShutterSet(@NotNull String name, @NotNull BlockBehaviour.Properties properties) {
        this.shutters = ModBlocks.BLOCKS.register(name, () -> new ThinWallBlock(properties));
        this.left = ModBlocks.BLOCKS.register(name + "_left", () -> new ThinWallBlock(properties));
        this.right = ModBlocks.BLOCKS.register(name + "_right", () -> new ThinWallBlock(properties));
    }
}
