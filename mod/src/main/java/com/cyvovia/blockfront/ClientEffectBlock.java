package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link ClientEffectProvider} whose blocks name its two methods playLocalEffect and
 * isSoundAllowed; the provider's methods lead to them.
 */
public interface ClientEffectBlock extends ClientEffectProvider {
  @OnlyIn(Dist.CLIENT)
  void playLocalEffect(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientLevel level, int id, Vec3 origin, @NotNull BlockPos pos, @NotNull BlockState state, Direction direction);

  boolean isSoundAllowed();

  @Override
  @OnlyIn(Dist.CLIENT)
  default void spawnClientEffect(@NotNull Minecraft client, @NotNull ClientModManager manager, @NotNull ClientLevel level, int data, Vec3 pos, @NotNull BlockPos blockPos, @NotNull BlockState blockState, Direction face) {
    this.playLocalEffect(client, manager, level, data, pos, blockPos, blockState, face);
  }

  @Override
  default boolean canEmit() {
    return this.isSoundAllowed();
  }
}
