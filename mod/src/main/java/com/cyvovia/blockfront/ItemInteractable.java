package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Hooks for items used or deployed through a Deployable. canUse and canDeploy decide whether the
 * action is allowed, and the on* methods react to it. onDeploy may get a null player, so its UUID
 * is the only identity that is always present.
 */
public interface ItemInteractable {

  /**
   * @return the use duration in ticks.
   */
  int getUseDuration();

  /**
   * Executed when the item is used.
   *
   * @param deployable the deployable used.
   */
  void onUse(@NotNull Deployable deployable, @NotNull Level level);

  /**
   * Executed when the item is deployed.
   *
   * @param deployable the deployable used.
   * @param sp the deploying player, may be null.
   * @param id the deploying player's uuid.
   */
  void onDeploy(@NotNull Deployable deployable, @Nullable ServerPlayer sp, @NotNull UUID id);

  /**
   * Checks if the item can be deployed by comparing a {@link Player} and a {@link Deployable}.
   *
   * @param level      owning {@link Level}.
   * @param entity     interacting {@link Player}.
   * @param deployable the deployable used.
   * @return true if the item can be deployed.
   */
  boolean canDeploy(@NotNull Level level, @NotNull Player entity, @NotNull Deployable deployable);

  /**
   * Checks if the item can be used by the {@link Player}.
   *
   * @param level  owning {@link Level}.
   * @param player player trying to use item.
   * @return true if item can be used.
   */
  boolean canUse(@NotNull Level level, @NotNull Player player);

  /**
   * Raised when the item is consumed.
   *
   * @param level  related {@link Level}.
   * @param entity consuming {@link Player}.
   * @param stack  which was consumed.
   */
  void onConsume(@NotNull Level level, @NotNull Player entity, @NotNull ItemStack stack);
}
