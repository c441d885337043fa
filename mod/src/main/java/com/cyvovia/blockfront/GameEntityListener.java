package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Interface to listen for game related events.
 */
public interface GameEntityListener {

  /**
   * @param sl executed every {@link ServerLevel} tick.
   */
  void onWorldTick(@NotNull ServerLevel sl);

  /**
   * @param entity spawned.
   * @param level  accessor.
   */
  void onSpawn(@NotNull BotEntity entity, @NotNull Level level);

  /**
   * @param host   The {@link MatchContext} jbot is within.
   * @param sl     accessor.
   * @param source raised {@link DamageSource}.
   */
  void onKilled(@NotNull MatchContext<?, ?, ?> host, @NotNull ServerLevel sl, @NotNull BotEntity jbot, @NotNull DamageSource source);

  /**
   * Raised when a player interacts with the {@link BotEntity}.
   *
   * @param entity interacted with.
   * @param player who raised the interaction.
   */
  void onInteract(@NotNull BotEntity entity, @NotNull Player player);

  /**
   * @param entity which was removed.
   */
  void onRemove(@NotNull BotEntity entity);

  /**
   * Gets the {@link BotEntity}'s spawn position.
   *
   * @param jbot entity which needs a spawn position.
   */
  @Nullable
  BlockPos getSpawnPos(@NotNull BotEntity jbot);

  /**
   * Determines if the bot is invulnerable to the parameter damage source.
   *
   * @param jbot   test for invulnerability.
   * @param source raised.
   * @return whether the bot is invulnerable to the source.
   */
  boolean isInvulnerable(@NotNull BotEntity jbot, @NotNull DamageSource source);

  /**
   * Gets the team score for the parameter role.
   *
   * @param role to get score of.
   * @return team score of role.
   */
  int getTeamScore(@NotNull Team role);
}
