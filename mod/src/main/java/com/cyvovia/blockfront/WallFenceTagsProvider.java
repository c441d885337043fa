package com.cyvovia.blockfront;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Generates block tags for wall and fence variants in the BlockFront mod.
 * <p>
 * This provider registers tags for walls, fences, fence gates, and climbable blocks
 * using the following systems:
 * <ul>
 *   <li>{@link BasicBlockGroup} — registers walls</li>
 *   <li>{@link BlockVariantSet} — registers walls</li>
 *   <li>{@link ColoredWoodBlock} — registers fences and fence gates</li>
 *   <li>Manual registration – e.g., metal ladder</li>
 * </ul>
 *
 * @see BasicBlockGroup
 * @see BlockVariantSet
 * @see ColoredWoodBlock
 */
public class WallFenceTagsProvider extends BlockTagsProvider {

    /**
     * Constructs the provider.
     *
     * @param output  the output target for generated data
     * @param future  the lookup provider for registries
     * @param helper  the existing file helper for validation
     */
    public WallFenceTagsProvider(@NotNull final PackOutput output,
                                 final CompletableFuture<HolderLookup.Provider> future,
                                 @NotNull final ExistingFileHelper helper) {
        // "bf" is the namespace the generated tag files are written under, so it must match the
        // mod id for the tags to apply.
        super(output, future, "bf", helper);
    }

    /**
     * Adds wall, fence, and climbable tags to their respective vanilla tag categories.
     *
     * @param provider the holder lookup provider
     */
    @Override
    protected void addTags(@NotNull final HolderLookup.Provider provider) {
        // register walls
        for (final BasicBlockGroup group : BasicBlockGroup.ALL_GROUPS) {
            // The cast is needed because get() is not typed as Block here. A non-Block value would
            // throw ClassCastException during data generation.
            this.tag(BlockTags.WALLS).add((Block) group.wall.get());
        }

        for (final BlockVariantSet group : BlockVariantSet.ALL_VARIANTS) {
            // This appends to the same WALLS builder as the loop above, so both sources end up in
            // one tag.
            this.tag(BlockTags.WALLS).add((Block) group.wall.get());
        }

        // register wood fences
        for (final ColoredWoodBlock group : ColoredWoodBlock.ALL_WOODS) {
            this.tag(BlockTags.FENCES).add((Block) group.fence.get());
            this.tag(BlockTags.FENCE_GATES).add((Block) group.fenceGate.get());
        }

        // The CLIMBABLE tag is what lets entities climb the block the way they climb a vanilla
        // ladder.
        this.tag(BlockTags.CLIMBABLE).add((Block) ModBlocks.METAL_LADDER.get());
    }
}
