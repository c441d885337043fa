/*
 * Contract for blocks that produce effects. A client-only hook receives the client, the mod
 * manager, the level, an int data value, an exact position, the block position, its state and a
 * face. An optional server hook gets the instigating entity, and canEmit returns a flag each
 * implementation must define.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClientEffectProvider {
  /**
   * OnlyIn(Dist.CLIENT) strips this method from dedicated-server builds, so server code must not
   * call it.
   */
  @OnlyIn(Dist.CLIENT)
  void spawnClientEffect(
      @NotNull Minecraft client,
      @NotNull ClientModManager manager,
      @NotNull ClientLevel level,
      int data,
      Vec3 pos,
      @NotNull BlockPos blockPos,
      @NotNull BlockState blockState,
      Direction face);

  /**
   * The default body does nothing, so blocks that only act on the client need not override it.
   */
  default void onServerEffect(
      @NotNull ServerLevel level,
      @NotNull BlockPos pos,
      @NotNull BlockState state,
      @Nullable LivingEntity instigator) {}

  boolean canEmit();
}
