/*
 * Defines a waterloggable facing block with a small wall-mounted outline that implements
 * ClientEffectBlock but produces no local effect. The default state faces north and is dry. The
 * shape comes from one shared PixelBox for whichever horizontal facing the state holds.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public final class WaterloggedFacingBlock extends ModBlock implements ClientEffectBlock, SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    @NotNull
    private static final BooleanProperty waterlogged = BlockStateProperties.WATERLOGGED;

    /**
     * Spans x 4 to 12, y 1 to 14 and z 12 to 16, an 8 by 13 by 4 pixel box set against one side.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(4.0F, 1.0F, 12.0F, 12.0F, 14.0F, 16.0F);

    public WaterloggedFacingBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
        // Setting both properties on the default state guarantees getShape can always read facing.
        this.registerDefaultState(this.getStateDefinition().any().setValue(facing, Direction.NORTH).setValue(waterlogged, Boolean.FALSE));
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The state's HORIZONTAL_FACING selects the box orientation. A state without that property
        // would make getValue throw.
        return shape.forDirection(state.getValue(facing));
    }

    @Override
    public void playLocalEffect(@NotNull Minecraft mc, @NotNull ClientModManager mm, @NotNull ClientLevel level, int id, Vec3 origin, @NotNull BlockPos pos, @NotNull BlockState state, Direction direction) {
    }

    /**
     * Returns false for every state, unlike WaterloggedSoundFacingBlock, which returns true.
     */
    @Override
    public boolean isSoundAllowed() {
        return false;
    }
}
