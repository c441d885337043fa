/*
 * A block whose client effect plays the piano-hit sound at the centre of its block. Each play uses
 * one of four pitches. It adds no particles, and canEmit always returns false.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class PlaySoundBlock extends ModBlock implements ClientEffectProvider {
  public PlaySoundBlock(@NotNull BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void spawnClientEffect(@NotNull Minecraft client,
                                @NotNull ClientModManager manager,
                                @NotNull ClientLevel level,
                                int data,
                                Vec3 pos,
                                @NotNull BlockPos blockPos,
                                @NotNull BlockState blockState,
                                Direction face) {
    // play sfx
    float pitch = 0.8f + (0.1f * level.random.nextInt(4));
    // Pitch is 0.8 plus 0.1 times nextInt(4), giving 0.8, 0.9, 1.0 or 1.1. The position is the
    // block corner plus 0.5 on each axis, not the pos argument. The final false plays the sound
    // with no distance delay.
    level.playLocalSound(blockPos.getX() + 0.5f, blockPos.getY() + 0.5f, blockPos.getZ() + 0.5f, BlockfrontSounds.blockPianoHit.get(), SoundSource.BLOCKS, 1.0f, pitch, false);
  }

  @Override
  public boolean canEmit() {
    return false;
  }
}
