/*
 * Holds per-player state for cloud mode, extending the shared player data with a spectator
 * manager, stat tracker, loadout, inventory, scoreboard and item-use timer. Each of these is
 * created once with the object and returned by a getter. On each tick the base player update runs
 * first, then stats, loadout, spectator grace and the use timer advance, in that order.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import com.cyvovia.blockfront.common.player.PlayerData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CloudPlayerData extends PlayerData {

   @NotNull
   private final SpectatorManager spectator = new SpectatorManager();

   @NotNull
   private final StatTracker statTracker = new StatTracker(this);

   @NotNull
   private final PlayerLoadout loadout = new PlayerLoadout();

   @NotNull
   private final PlayerInventory2 inventory = new PlayerInventory2();

   @NotNull
   private final PlayerScoreboard scoreboard = new PlayerScoreboard();

   /**
    * Like the stat tracker, the timer keeps a reference back to this object so it can check
    * whether the owner's actions are blocked.
    */
   @NotNull
   private final ItemUseTimer useTimer = new ItemUseTimer(this);

   private boolean ready = false;

   public CloudPlayerData(@NotNull UUID uuid) {
      super(uuid);
   }

   @NotNull
   public SpectatorManager getSpectator() {
      return this.spectator;
   }

   @NotNull
   public StatTracker getStatTracker() {
      return this.statTracker;
   }

   @NotNull
   public PlayerLoadout getLoadout() {
      return this.loadout;
   }

   @NotNull
   public PlayerInventory2 getInventory() {
      return this.inventory;
   }

   @NotNull
   public PlayerScoreboard getScoreboard() {
      return this.scoreboard;
   }

   @NotNull
   public ItemUseTimer getUseTimer() {
      return this.useTimer;
   }

   public boolean isReady() {
      return this.ready;
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }

   @Override
   @NotNull
   public CloudPlayerView createView() {
      return new CloudPlayerView(this);
   }

   /**
    * Spectator grace counts down by one on each call, so calling this more than once per server
    * tick shortens the grace period. The use timer runs last, after the loadout has updated for
    * this tick.
    */
   public void tickPlayer(
      @NotNull CloudManager manager,
      @NotNull ServerLevel level,
      @NotNull ServerPlayer player,
      @Nullable Game<?, ?, ?> cloudGame
   ) {
      super.tickPlayer(manager, level, player, cloudGame);
      this.statTracker.update(player, cloudGame);
      this.loadout.update(manager, player, this);
      this.spectator.tickGrace(player, manager.getHost());
      this.useTimer.tick(manager, level, player);
   }

   /**
    * The generic override casts every argument to its cloud or server type and delegates to the
    * overload above. A different manager, a client level or a non-server player throws
    * ClassCastException.
    */
   @Override
   public void tickPlayer(
      @NotNull GameManager manager,
      @NotNull Level level,
      @NotNull Player player,
      @Nullable Game cloudGame
   ) {
      tickPlayer((CloudManager) manager, (ServerLevel) level, (ServerPlayer) player, cloudGame);
   }
}
