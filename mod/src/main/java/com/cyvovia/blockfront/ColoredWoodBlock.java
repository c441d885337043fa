package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A painted or foreign wood: planks, fence and fence gate under {@code name_planks},
 * {@code name_fence} and {@code name_fence_gate}, and, for a wood with leaves, {@code name_leaves}
 * made with the leaf Properties.
 */
public final class ColoredWoodBlock {
    /** Every wood, in the order they were made. */
    @NotNull public static final List<ColoredWoodBlock> ALL = new ObjectArrayList<>();
    /** The same list, under the name the data generators use. */
    @NotNull public static final List<ColoredWoodBlock> ALL_WOODS = ALL;

    @NotNull public final DeferredHolder<Block, Block> planks;
    @NotNull public final DeferredHolder<Block, FenceBlock> fence;
    @NotNull public final DeferredHolder<Block, FenceGateBlock> fenceGate;
    /** Null for a wood without leaves. */
    @Nullable public final DeferredHolder<Block, LeavesBlock> leaves;

    public ColoredWoodBlock(@NotNull String name, boolean hasLeaves, @NotNull BlockBehaviour.Properties properties, @Nullable BlockBehaviour.Properties leafProperties) {
        this.planks = ModBlocks.BLOCKS.register(name + "_planks", () -> new Block(properties));
        this.fence = ModBlocks.BLOCKS.register(name + "_fence", () -> new FenceBlock(properties));
        this.fenceGate = ModBlocks.BLOCKS.register(name + "_fence_gate", () -> new FenceGateBlock(WoodType.OAK, properties));
        if (hasLeaves && leafProperties == null) throw new IllegalArgumentException("Wood " + name + " has leaves but no leaf properties");
        this.leaves = hasLeaves ? ModBlocks.BLOCKS.register(name + "_leaves", () -> new LeavesBlock(leafProperties)) : null;
        ALL.add(this);
    }

    /** Adds an English name for each block of this wood ("walnut_fence_gate" becomes "Walnut Fence Gate"). */
    public void addTranslation(@NotNull LanguageProvider provider) {
        BasicBlockGroup.addName(provider, this.planks);
        BasicBlockGroup.addName(provider, this.fence);
        BasicBlockGroup.addName(provider, this.fenceGate);
        if (this.leaves != null) BasicBlockGroup.addName(provider, this.leaves);
    }
}
