/*
 * Defines a waterloggable sound block that carries a primary and a secondary sound and has a 16 by
 * 16 pixel panel outline. The panel is turned to the state's horizontal facing. Sound handling
 * lives in SoundBaseBlock, and this class only supplies the shape.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class DualSoundBlock extends SoundBaseBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Spans z 14 to 16 in pixel units, so the panel is 2 pixels thick. It is shared by all
     * instances.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(0.0F, 0.0F, 14.0F, 16.0F, 16.0F, 16.0F);

    /**
     * Both sound holders go straight to SoundBaseBlock, which decides when each is played.
     */
    public DualSoundBlock(@NotNull BlockBehaviour.Properties properties, @NotNull DeferredHolder<SoundEvent, SoundEvent> primarySound, @NotNull DeferredHolder<SoundEvent, SoundEvent> secondarySound) {
        super(properties, primarySound, secondarySound);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // getValue throws if the state lacks HORIZONTAL_FACING, so the state definition must carry
        // that property.
        return shape.forDirection(state.getValue(facing));
    }
}
