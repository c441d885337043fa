/*
 * Defines a waterloggable, facing switch plate. Using it by hand plays a server-side click sound
 * heard by nearby players, with a small chance of a rare variant. A separate client-only local
 * effect plays a trigger sound at the block centre.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public final class SwitchBlock extends ModBlock implements ClientEffectBlock, SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    @NotNull
    private static final BooleanProperty waterlogged = BlockStateProperties.WATERLOGGED;

    /**
     * Spans x and z 3 to 13 and y 1 to 3, a 10 by 10 pixel pad 2 pixels thick.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(3.0F, 1.0F, 3.0F, 13.0F, 3.0F, 13.0F);

    /**
     * Probability in [0, 1]: with nextFloat below 0.1, about one use in ten plays the rare sound.
     */
    private static final float rareSoundChance = 0.1F;

    public SwitchBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is dry, so both properties exist on every state this
        // block creates.
        this.registerDefaultState(this.getStateDefinition().any().setValue(facing, Direction.NORTH).setValue(waterlogged, Boolean.FALSE));
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return shape.forDirection(state.getValue(facing));
    }

    @Override
    public @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        // Only the server plays the sound. A null player makes it reach all nearby players,
        // including the user, exactly once.
        if (!level.isClientSide) {
            float f = level.random.nextFloat();
            SoundEvent sound = f < rareSoundChance ? Sounds.SWITCH_USE_RARE.get() : Sounds.SWITCH_USE.get();
            // Pitch is 0.95 plus 0.01 times 0 to 3, giving 0.95, 0.96, 0.97 or 0.98.
            level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 0.95F + 0.01F * level.random.nextInt(4));
        }

        // SUCCESS is returned on both sides, so the interaction counts as handled even though the
        // client plays nothing here.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void playLocalEffect(@NotNull Minecraft mc, @NotNull ClientModManager mm, @NotNull ClientLevel level, int id, Vec3 origin, @NotNull BlockPos pos, @NotNull BlockState state, Direction direction) {
        SoundEvent sound = Sounds.SWITCH_TRIGGER.get();
        // Adding 0.5 to each coordinate places the sound at the block centre. Pitch is 0.8 plus
        // 0.1 times 0 to 3, giving 0.8, 0.9, 1.0 or 1.1.
        level.playLocalSound(pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F, sound, SoundSource.BLOCKS, 1.0F, 0.8F + 0.1F * level.random.nextInt(4), false);
    }

    @Override
    public boolean isSoundAllowed() {
        return false;
    }
}
