package com.cyvovia.blockfront;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block that shots may see through: with blocksRaycast false, raycasts (RaycastUtil) pass it by. */
public class ExcludedBlock extends Block {
    public final boolean blocksRaycast;

    public ExcludedBlock(BlockBehaviour.Properties properties, boolean blocksRaycast) {
        super(properties);
        this.blocksRaycast = blocksRaycast;
    }
}
