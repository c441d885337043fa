/*
 * Turns one base name and one Properties object into four registered blocks (base, slab, stair and
 * wall) and appends each finished set to the static ALL list. Data generation then walks the sets.
 * generateBlockStates builds each variant's block states from the base block's texture.
 * generateItemModels builds item models from the registry ids. Both methods call get() or getId()
 * on the registry objects, so they depend on registration having happened.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

public class BlockVariantSet {

    /**
     * All four share one Properties object and one name with suffixes; for example, "stone" gives
     * "stone", "stone_slab", "stone_stair" and "stone_wall".
     */
    public final RegistryObject<Block> block, slab, stair, wall;

    /**
     * Each constructed set appends itself here, and nothing in this class removes entries.
     */
    public static ObjectList<BlockVariantSet> ALL = new ObjectArrayList<>();

    public BlockVariantSet(String name, BlockBehaviour.Properties properties) {
        block = ModBlocks.blockRegister.register(name, ()->new Block(properties));
        slab = ModBlocks.blockRegister.register(name+"_slab", ()->new SlabBlock(properties));
        // The stair's base state is reached through a lambda, so block.get() runs only when that
        // lambda runs, not while this constructor registers.
        stair = ModBlocks.blockRegister.register(name+"_stair", ()->new StairBlock(() -> block.get().m_49966_(), properties));
        wall = ModBlocks.blockRegister.register(name+"_wall", ()->new WallBlock(properties));
        ALL.add(this);
    }

    public void generateBlockStates(BfBlockStateProvider bfBlockStateProvider) {
        // Every variant is textured from the base block, never from its own id; the casts hold
        // because the suppliers above build exactly these classes.
        bfBlockStateProvider.slabBlock((SlabBlock) slab.get(), bfBlockStateProvider.blockTexture(block.get()), bfBlockStateProvider.blockTexture(block.get()));
        bfBlockStateProvider.stairsBlock((StairBlock) stair.get(), bfBlockStateProvider.blockTexture(block.get()));
        bfBlockStateProvider.wallBlock((WallBlock) wall.get(), bfBlockStateProvider.blockTexture(block.get()));
    }

    public void generateItemModels(BfItemModelProvider bfItemModelProvider) {
        bfItemModelProvider.withExistingParent(slab.getId().m_135815_(), slab.getId().m_246208_("block/"));
        bfItemModelProvider.withExistingParent(stair.getId().m_135815_(), stair.getId().m_246208_("block/"));
        // Unlike the slab and stair, the wall's inventory model uses the base block's id rather
        // than the wall's own.
        bfItemModelProvider.wallInventory(wall.getId().m_135815_(), block.getId().m_246208_("block/"));
    }
}
