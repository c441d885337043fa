/*
 * Game state for conquest that registers an Allies team, keeps a list of spawn points and picks
 * spawns away from other players. Kills made during the GAME phase add to the attacker's team
 * score and personal score, refill his items and heal him. findWinner ends the match when a player
 * reaches 30 personal score, or, after the timer runs out, picks the top scorer. Respawning, block
 * right-clicks and damage are allowed, while item use, pickups, block breaking and block placing
 * are refused.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectSortedSet;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class ConquestMode extends GameState<ConquestMap> {
     /**
      * Filled through addSpawnPoint; pickSpawnPoint and pickRandomSpawn both read it, and both
      * fail on an empty list.
      */
     @NotNull
     private final List<PositionRotation> spawnPoints;
     /**
      * Radius step for pickSpawnPoint: starting from 50, it gives passes at 50, 45, ..., 5 and 0
      * before falling back.
      */
     private static final int SPAWN_RETRY_STEP = 5;
     private static final int ALLIES_TEAM_SIZE = 10;

     public ConquestMode(@NotNull ConquestMap map, @NotNull PlayerContext<?> playerContext) {
          super(map, playerContext);
          this.spawnPoints = new ObjectArrayList<>();
          Style alliesStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES));
          Style alliesChatStyle = Style.EMPTY.withColor(TextColor.fromRgb(ColorReferences.COLOR_TEAM_ALLIES_CHAT));
          // Only the Allies team is added here, with ALLIES_TEAM_SIZE as its last argument.
          this.addTeam(new Team(map, "Allies", alliesStyle, alliesChatStyle, ALLIES_TEAM_SIZE));
     }

     @Override
     @Nullable
     public TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> participants, @Nullable CountdownTimer timer) {
          // Returns the first participant found at 30 or more PLAYER_SCORE in set iteration order,
          // not the highest; for example, scores of 12 and 31 end the match for the second player.
          for (UUID pid : participants) {
               int score = InteractionRules.getStat(this.game, pid, MessageKind.PLAYER_SCORE);
               if (score >= 30) {
                    return new TargetContext2(null, Collections.singleton(pid));
               }
          }
          // A null timer is treated like an expired one, so the ranking below runs at once.
          if (timer != null && !timer.isExpired()) {
               return null;
          }

          ObjectSortedSet<UUID> topPlayers = BlockUtil.getTopPlayers(this.game, 5, MessageKind.PLAYER_SCORE, participants);
          if (topPlayers.isEmpty()) {
               // Still non-null, so a stage calling findWinner in isFinished still ends when no
               // one is ranked.
               return new TargetContext2(null, null);
          } else {
               return new TargetContext2(null, Collections.singleton(topPlayers.getFirst()));
          }
     }

     /**
      * Gets an unmodifiable list of possible spawn points for this conquest mode.
      *
      * @return The spawn point list
      */
     @NotNull
     public List<PositionRotation> getSpawnPoints() {
          return Collections.unmodifiableList(this.spawnPoints);
     }

     public void addSpawnPoint(@NotNull PositionRotation spawnPoint) {
          this.spawnPoints.add(spawnPoint);
     }

     public void clearSpawnPoints() {
          this.spawnPoints.clear();
     }


     @Override
     protected boolean canRespawn(@NotNull ServerPlayer player) {
          return true; // Conquest allows respawn
     }

     @Override
     public boolean isBuyPhaseActive() {
          return true;
     }

     @Override
     public void onPlayerSpawn(@NotNull MatchContext host, @NotNull PlayerContext<?> ctx, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull Team team) {
          // The team argument is ignored; the spawn comes only from the distance search.
          PositionRotation spawn = this.pickSpawnPoint(level);
          BlockUtil.teleportPlayer(ctx, player, spawn);
     }

     @Override
     public Team getAlliesTeam()
     {
          return this.getTeam("Allies");
     }

     @Override
     public void onPlayerLeave(@NotNull ServerPlayer player) {

     }

     @Override
     public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {

     }

     @Override
     public void onPlayerKilled(@NotNull MatchContext host, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid, @Nullable ServerPlayer attacker, @Nullable UUID attackerUUID, @NotNull DamageSource damageSource, @NotNull Set<UUID> killedBy) {
          // Score counts only kills with a known attacker during the GAME phase; other deaths
          // change nothing here.
          if (attacker != null && attackerUUID != null && this.game.getPhase() == GamePhase.GAME)
          {
               Team team = this.getTeam(attackerUUID);
               // A kill where attacker and victim share a scoreboard name, compared
               // case-insensitively, earns no score, but the refill and heal below still apply.
               // Example: a team at 41 goes to 42, and the attacker's PLAYER_SCORE rises by 1.
               if (team != null && !attacker.getScoreboardName().equalsIgnoreCase(player.getScoreboardName()))
               {
                    int teamScore = team.getResource(MessageKind.SCORE);
                    team.setResource(MessageKind.SCORE, teamScore + 1);
                    InteractionRules.addStat(host, this.game, attackerUUID, MessageKind.PLAYER_SCORE, 1);
               }

               // Every stack in the main inventory list is refilled, even when the attacker has no
               // team.
               Inventory inventory = attacker.getInventory();
               for (ItemStack stack : inventory.items) {
                    BlockUtil.refillItem(stack);
               }
               // LivingEntity.setHealth clamps to the attacker's maximum, so 18 health with a
               // maximum of 20 becomes 20, not 23.
               attacker.setHealth(attacker.getHealth() + 5f);
          }
     }

     @Override
     public void handlePlayerAction(@NotNull MatchContext host, @NotNull PlayerContext<?> ctx, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID playerId) {
          // Steps run reset, teleport, refresh, then loadout; a player with no team is still moved
          // but receives no loadout.
          BlockUtil.resetPlayer(ctx, level, player);
          Team team = this.getTeam(playerId);
          PositionRotation spawn = this.pickSpawnPoint(level);
          BlockUtil.teleportPlayer(ctx, player, spawn);
          InteractionRules.refreshPlayer(player);
          if (team != null) {
               BlockUtil.giveTeamLoadout(level, player, this.game, team);
          }
     }

     @Override
     public boolean allowDamage(@NotNull Player player, @NotNull UUID playerUUID, @NotNull DamageSource source, Entity entityHit) {
          // Only hits on oneself are filtered: a matching scoreboard name, compared
          // case-insensitively, lets only explosion or fire damage through. Hits on any other
          // player, teammates included, pass.
          if (entityHit instanceof Player targetPlayer) {
               if (player.getScoreboardName().equalsIgnoreCase(targetPlayer.getScoreboardName())) {
                    return source.is(DamageTypeTags.IS_EXPLOSION) || source.is(DamageTypeTags.IS_FIRE);
               }
          }
          return true;
     }

     @Override
     public boolean allowDamage(@NotNull LivingEntity entity, @NotNull DamageSource damageSource) {

          return true;
     }

     @Override
     @Nullable
     public List<ItemEntity> filterDrops(@NotNull Player player, @NotNull List<ItemEntity> drops) {
          return null;
     }

     @Override
     public boolean canUseItem(@NotNull Player player, @NotNull ItemStack stack) {
          return false;
     }

     @Override
     public boolean canPickUp(@NotNull Player player, @NotNull ItemEntity itemEntity, @NotNull ItemStack stack) {
          return false;
     }

     @Override
     public boolean canBreakBlock(@NotNull Player player, @NotNull Block block) {
          return false;
     }

     @Override
     public boolean canPlaceBlock(@NotNull Player player, @NotNull Block block) {
          return false;
     }

     @Override
     public boolean canRightClickBlock(@NotNull PlayerContext<?> ctx, @NotNull Level level, @NotNull Player player, @NotNull Block block, @NotNull BlockPos pos) {
          return true;
     }

     public PositionRotation pickSpawnPoint(@NotNull ServerLevel level) {
          PositionRotation selected = null;
          // Starts by requiring no player within 50, and shrinks by SPAWN_RETRY_STEP until a free
          // spawn is found.
          int minDistance = 50;
          List<PositionRotation> shuffledList = new ObjectArrayList<>(this.spawnPoints); // Shuffle spawn point list
          // Shuffling makes the last free spawn in each pass a random one, since the loop below
          // keeps overwriting selected instead of stopping.
          Collections.shuffle(shuffledList);
          while (selected == null) {
               for (PositionRotation spawnPoint : shuffledList) {
                    Player nearestPlayer = spawnPoint.findNearestPlayer(level, minDistance);
                    if (nearestPlayer == null) {
                         // No player found nearby, we can use this spawn point
                         selected = spawnPoint.copy2();
                    }
               }

               if (selected == null) {
                    // If the pass at radius 0 also fails, a spawn is taken at random from the
                    // shuffled list; with no spawn points, nextInt(0) throws
                    // IllegalArgumentException.
                    if (minDistance > 0) {
                         // No valid spawn point found; reduce minimum distance and try again
                         minDistance -= SPAWN_RETRY_STEP;
                    } else {
                         // Fallback: pick a random spawn point if we keep failing
                         selected = shuffledList.get(level.getRandom().nextInt(shuffledList.size()));
                    }
               }
          }
          return selected;
     }

     public PositionRotation pickRandomSpawn(Random random) {
          // Uniform pick with no distance check; throws IllegalArgumentException when the list is
          // empty.
          return this.spawnPoints.get(random.nextInt(this.spawnPoints.size()));
     }

     public void assignSpawns(@NotNull PlayerContext<?> ctx) {
          // Each player gets an independent random spawn, so two players can land on the same
          // point.
          Set<UUID> players = this.getPlayers();
          ThreadLocalRandom random = ThreadLocalRandom.current();
          for (UUID id : players) {
               PositionRotation spawnPoint = this.pickRandomSpawn(random);
               InteractionRules.teleportPlayer(ctx, id, spawnPoint);
          }
     }
}
