/*
 * Fills block tags for the "bf" namespace. In m_6577_, each BlockVariantSet entry's wall block and
 * then each ModBlockGroup entry's block is added through m_255245_. The target is the tag builder
 * that m_206424_ returns for BlockTags.f_13032_, so both loops feed one tag. Blocks are read
 * through get() only when this method runs.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BfBlockTagsProvider extends BlockTagsProvider {

    public BfBlockTagsProvider(@Nonnull PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nonnull ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "bf", existingFileHelper);
    }

    @Override
    protected void m_6577_(@Nonnull HolderLookup.Provider lookupProvider) {
        for (BlockVariantSet cornerStoneBlock : BlockVariantSet.ENTRIES) {
            this.m_206424_(BlockTags.f_13032_).m_255245_(cornerStoneBlock.wall.get());
        }

        for (ModBlockGroup groupBlock : ModBlockGroup.ENTRIES) {
            this.m_206424_(BlockTags.f_13032_).m_255245_(groupBlock.block.get());
        }
    }
}
