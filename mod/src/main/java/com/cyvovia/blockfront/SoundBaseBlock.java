package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A button-like block with two sounds: a use presses it and plays the first sound, the next use
 * lets it go and plays the second.
 */
public class SoundBaseBlock extends ModBlock {
    @NotNull
    public static final BooleanProperty PRESSED = BooleanProperty.create("pressed");

    @NotNull
    private final DeferredHolder<SoundEvent, SoundEvent> primarySound;
    @NotNull
    private final DeferredHolder<SoundEvent, SoundEvent> secondarySound;

    public SoundBaseBlock(@NotNull BlockBehaviour.Properties properties, @NotNull DeferredHolder<SoundEvent, SoundEvent> primarySound, @NotNull DeferredHolder<SoundEvent, SoundEvent> secondarySound) {
        super(properties);
        this.primarySound = primarySound;
        this.secondarySound = secondarySound;
        this.registerDefaultState(this.defaultBlockState().setValue(PRESSED, false));
    }

    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(PRESSED);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        if (!level.isClientSide) {
            final boolean pressed = !state.getValue(PRESSED);
            level.setBlock(pos, state.setValue(PRESSED, pressed), 3);
            final SoundEvent sound = (pressed ? this.primarySound : this.secondarySound).get();
            level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 0.95F + 0.1F * level.random.nextFloat());
        }
        return InteractionResult.SUCCESS;
    }
}
