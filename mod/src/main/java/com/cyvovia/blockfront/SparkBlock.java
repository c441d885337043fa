/*
 * A particle block whose client effect, under fancy graphics only, adds one smoke particle that
 * moves outward from the given face. It also plays the barrel-spill sound at the block centre.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public final class SparkBlock extends ParticleBlock {
  public SparkBlock(@NotNull BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void spawnClientEffect(@NotNull Minecraft client, @NotNull ClientModManager manager, @NotNull ClientLevel level, int data, Vec3 pos, @NotNull BlockPos blockPos, @NotNull BlockState blockState, Direction face) {
    // With fast graphics the method returns before both the particle and the sound.
    if (!Minecraft.useFancyGraphics()) {
      return;
    }

    var effectList = manager.getEffects();

    // Speed is uniform in [0.1, 0.2) and is scaled onto the face normal. For example, face UP with
    // spd 0.15 gives velocity (0, 0.15, 0).
    float spd = 0.1f + (float) (Math.random() * 0.1d);
    Vec3i normal = face.getNormal();
    var vel = new Vec3(normal.getX() * spd, normal.getY() * spd, normal.getZ() * spd);
    // (int)(random * 3) yields 0 to 2; adding one and multiplying by 20 gives an age of 20, 40 or
    // 60.
    int age = (1 + (int) (Math.random() * 3f)) * 20;
    effectList.add(new ParticleEffect(pos, ModParticles.SMOKE, age).setVelocity(vel));

    // play sfx
    float pitch = 0.8f + (0.1f * level.random.nextInt(4));
    // Pitch works as in PlaySoundBlock, from 0.8 to 1.1 in steps of 0.1, centred on the block.
    level.playLocalSound(blockPos.getX() + 0.5f, blockPos.getY() + 0.5f, blockPos.getZ() + 0.5f, BlockfrontSounds.blockBarrelSpill.get(), SoundSource.BLOCKS, 1.0f, pitch, false);
  }
}
