package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A building material as a full block plus slab, stair and wall, registered under {@code name},
 * {@code name_slab}, {@code name_stair} and {@code name_wall}, all sharing one Properties.
 */
public final class BasicBlockGroup {
    /** Every group, in the order they were made. */
    @NotNull public static final List<BasicBlockGroup> ALL = new ObjectArrayList<>();
    /** The same list, under the name the data generators use. */
    @NotNull public static final List<BasicBlockGroup> ALL_GROUPS = ALL;

    @NotNull public final DeferredHolder<Block, Block> block;
    @NotNull public final DeferredHolder<Block, SlabBlock> slab;
    @NotNull public final DeferredHolder<Block, StairBlock> stair;
    @NotNull public final DeferredHolder<Block, WallBlock> wall;

    public BasicBlockGroup(@NotNull String name, @NotNull BlockBehaviour.Properties properties) {
        this(name, properties, false, false);
    }

    /**
     * @param noOcclusion whether the pieces let neighbouring faces show (for textures with holes)
     * @param noCollision whether entities pass through the pieces
     */
    public BasicBlockGroup(@NotNull String name, @NotNull BlockBehaviour.Properties properties, boolean noOcclusion, boolean noCollision) {
        if (noOcclusion) properties.noOcclusion();
        if (noCollision) properties.noCollission();
        this.block = ModBlocks.BLOCKS.register(name, () -> new Block(properties));
        this.slab = ModBlocks.BLOCKS.register(name + "_slab", () -> new SlabBlock(properties));
        // The stair takes the full block's plain state as its base, so the block must be made first.
        this.stair = ModBlocks.BLOCKS.register(name + "_stair", () -> new StairBlock(this.block.get().defaultBlockState(), properties));
        this.wall = ModBlocks.BLOCKS.register(name + "_wall", () -> new WallBlock(properties));
        ALL.add(this);
    }

    /** Adds an English name for each piece, made from its id ("mud_dark_slab" becomes "Mud Dark Slab"). */
    public void addTranslation(@NotNull LanguageProvider provider) {
        for (DeferredHolder<Block, ? extends Block> holder : List.of(this.block, this.slab, this.stair, this.wall)) {
            addName(provider, holder);
        }
    }

    /** Adds "block.bf.id" with the id's words capitalised. */
    static void addName(@NotNull LanguageProvider provider, @NotNull DeferredHolder<Block, ? extends Block> holder) {
        final StringBuilder name = new StringBuilder();
        for (String word : holder.getId().getPath().split("_")) {
            if (word.isEmpty()) continue;
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        provider.add("block." + holder.getId().getNamespace() + "." + holder.getId().getPath(), name.toString());
    }
}
