package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A flat decoration hung on a wall (sign, poster, flag, decal, wire): the full-face panel of
 * {@link FacingBoxBlock}, two pixels deep against the side it faces away from.
 */
public class ThinWallBlock extends FacingBoxBlock {
    public ThinWallBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
