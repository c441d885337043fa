/*
 * Defines a waterloggable facing block with a small wall-mounted outline. When a client-side local
 * effect is triggered, it plays a trigger sound at its centre. The default state faces north and
 * is dry, and the outline follows the state's horizontal facing. It is the only block among these
 * that answers true to isSoundAllowed.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public final class WaterloggedSoundFacingBlock extends ModBlock implements ClientEffectBlock, SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    @NotNull
    private static final BooleanProperty waterlogged = BlockStateProperties.WATERLOGGED;

    /**
     * Spans x 4 to 12, y 2 to 11 and z 13 to 16, an 8 by 9 by 3 pixel box against one side.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(4.0F, 2.0F, 13.0F, 12.0F, 11.0F, 16.0F);

    public WaterloggedSoundFacingBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);

        // Registering both properties on the default state ensures getShape can read facing on
        // every state.
        this.registerDefaultState(this.getStateDefinition().any().setValue(facing, Direction.NORTH).setValue(waterlogged, Boolean.FALSE));
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // getValue throws if HORIZONTAL_FACING is missing from the state, so the state definition
        // must declare it.
        return shape.forDirection(state.getValue(facing));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playLocalEffect(@NotNull Minecraft mc, @NotNull ClientModManager mm, @NotNull ClientLevel level, int id, Vec3 origin, @NotNull BlockPos pos, @NotNull BlockState state, Direction direction) {
        SoundEvent sound = Sounds.SOUND_FACING_TRIGGER.get();
        // Adding 0.5 per axis centres the sound in the block. Pitch is 0.8 plus 0.1 times 0 to 3,
        // so 0.8, 0.9, 1.0 or 1.1. The final false means no distance delay.
        level.playLocalSound(pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F, sound, SoundSource.BLOCKS, 1.0F, 0.8F + 0.1F * level.random.nextInt(4), false);
    }

    /**
     * Returns true for every state, the opposite of the other ClientEffectBlock blocks here.
     */
    @Override
    public boolean isSoundAllowed() {
        return true;
    }
}
