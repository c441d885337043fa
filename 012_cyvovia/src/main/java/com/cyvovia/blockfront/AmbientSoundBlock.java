/*
 * A block-entity block type that supplies the plank-step sound through the SoundProvider contract.
 * It builds on its base class and needs only the block properties to construct.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

public class AmbientSoundBlock extends BaseBlockEntity implements SoundProvider {
  public AmbientSoundBlock(@NotNull BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  public @NotNull SoundEvent getSound() {
    return BlockfrontSounds.blockPlankStep.get();
  }
}
