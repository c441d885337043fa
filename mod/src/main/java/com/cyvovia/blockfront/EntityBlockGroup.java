package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * The loose planks of one wood: five leaning against a wall ({@code name_leaning_0} to 4), four
 * piles ({@code name_pile_0} to 3) and three single planks ({@code name_single_0} to 2), all
 * {@link ModBlock}s sharing one Properties.
 */
public final class EntityBlockGroup {
    /** Every group, in the order they were made. */
    @NotNull public static final List<EntityBlockGroup> ALL = new ObjectArrayList<>();
    /** The same list, under the name the data generators use. */
    @NotNull public static final List<EntityBlockGroup> ALL_GROUPS = ALL;

    @NotNull public final List<DeferredHolder<Block, ModBlock>> blocks = new ObjectArrayList<>();

    public EntityBlockGroup(@NotNull String name, @NotNull BlockBehaviour.Properties properties) {
        this.register(name + "_leaning_", 5, properties);
        this.register(name + "_pile_", 4, properties);
        this.register(name + "_single_", 3, properties);
        ALL.add(this);
    }

    private void register(@NotNull String prefix, int count, @NotNull BlockBehaviour.Properties properties) {
        for (int i = 0; i < count; i++) {
            this.blocks.add(ModBlocks.BLOCKS.register(prefix + i, () -> new ModBlock(properties)));
        }
    }
}
