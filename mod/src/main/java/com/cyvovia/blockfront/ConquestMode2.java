/*
 * Runs a two-team match for a DominationGame, with the Allies and Axis teams created in the
 * constructor and players steered by the TeamGameMode callbacks. Kills award points to the
 * killer's team member through GameUtil.addScore, and extra points for defending an active capture
 * point or for long shots. Friendly fire is blocked between members of the same team. Respawns are
 * always allowed and restore health and team setup. Blocks cannot be broken or placed, and
 * picked-up items go straight into the inventory. The winner is the team with more POINTS, with a
 * tie giving no winner.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class ConquestMode2 extends TeamGameMode<DominationGame> {
   public ConquestMode2(DominationGame game) {
      super(game);
      // Splits the cap evenly between the two teams; getMaxPlayers returns 16 and the class is
      // final, so each team gets 8.
      int n = this.getMaxPlayers() / 2;
      Style pointsColorAlly = Style.f_131099_.m_131148_(TextColor.m_131266_(7633224));
      Style bleedColorAlly = Style.f_131099_.m_131148_(TextColor.m_131266_(14540755));
      Style pointsColorAxis = Style.f_131099_.m_131148_(TextColor.m_131266_(8271921));
      Style bleedColorAxis = Style.f_131099_.m_131148_(TextColor.m_131266_(14996948));
      // Allies is added before Axis; getWinningTeam looks both up by these exact names.
      this.addTeam(new Team("Allies", n, pointsColorAlly, bleedColorAlly));
      this.addTeam(new Team("Axis", n, pointsColorAxis, bleedColorAxis));
   }

   @Override
   protected boolean allowRespawn(@Nonnull ServerPlayer player) {
      return true;
   }

   @Override
   public void assignTeam(@Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull Team team) {
      // Sends the player to the team's spawn, then posts a chat line such as "Axis Team" in the
      // team's colour.
      GameUtil.teleport(player, team.getSpawnPoint(this.game));
      GameUtil.sendMessage((Player)player, (Component)Component.m_237113_(team.getName() + " Team").m_6270_(team.getColor()));
   }

   @Override
   public void onPlayerRemoved(@Nonnull ServerPlayer player) {
   }

   @Override
   public void onPlayerStateUpdate(@Nonnull ServerPlayer player, @Nonnull PlayerState update) {
   }

   @Override
   public void onPlayerKilled(@Nonnull ServerPlayer player, @Nonnull UUID playerUUID, @CheckForNull @Nullable ServerPlayer killer, @Nullable UUID killerUUID, @Nonnull DamageSource damageSource, @Nonnull List<UUID> participants) {
      // Scoring runs only when player.m_9236_().m_5776_() is false, and only for kills with a
      // known killer in a team while the game is in GameState.GAME.
      if (!player.m_9236_().m_5776_()) {
         if (killer != null && killerUUID != null) {
            Team team = this.getTeam(killerUUID);
            if (team != null && this.game.getState() == GameState.GAME) {
               // Skips scoring when the killer and victim m_6302_() values match ignoring case, so
               // self-kills earn nothing.
               if (!killer.m_6302_().equalsIgnoreCase(player.m_6302_())) {
                  GameUtil.addScore(this.game, killerUUID, ScoreType.POINTS, 1);
                  ((DominationGame)this.game)
                     .capturePoints
                     .stream()
                     .filter(target -> target.isActive(player, ((DominationGame)this.game).getPoint(target)))
                     .filter(target -> target.teamName.equalsIgnoreCase(team.getName()))
                     .forEach(target -> {
                        // Each capture point that is active for the victim and owned by the
                        // killer's team adds its own notice and 2 points, so two such points add
                        // 4.
                        GameUtil.sendNotice(
                           killer,
                           new FadingNotice(Component.m_237115_("bf.popup.message.cpoint.defended").m_130940_(ChatFormatting.GOLD), 40)
                        );
                        GameUtil.addScore(this.game, killerUUID, ScoreType.POINTS, 2);
                     });
                  // Kills from 40 blocks or more count as a long shot
                  double distance = (double)player.m_20270_(killer);
                  // The notice shows the distance cut to an int, so 52.7 blocks reads "52m". A
                  // kill at 52.7 blocks while defending one point scores 1 + 2 + 3 = 6 points.
                  if (distance >= 40.0) {
                     GameUtil.sendNotice(
                        killer,
                        new FadingNotice(
                           Component.m_237110_("bf.popup.message.longshot", new Object[]{(int)distance + "m"})
                              .m_130940_(ChatFormatting.YELLOW),
                           40
                        )
                     );
                     GameUtil.addScore(this.game, killerUUID, ScoreType.POINTS, 3);
                  }
               }
            }
         }
      }
   }

   @Override
   public void onPlayerRespawn(@Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
      // Health is restored before the team lookup, so a player with no team still respawns healed
      // but without teleport or setup.
      player.m_21153_(player.m_21233_());
      Team team = this.getTeam(playerUUID);
      if (team != null) {
         // Without a spawn point the player stays where they respawned, but setupPlayer and
         // applyTeam still run.
         if (team.getSpawnPoint(this.game) != null) {
            GameUtil.teleport(player, team.getSpawnPoint(this.game));
         }

         GameUtil.setupPlayer(player);
         GameUtil.applyTeam(this.game, player, team);
      }
   }

   @Override
   public boolean canDamage(@Nonnull Player player, @Nonnull UUID playerUUID, @Nonnull DamageSource damageSource, Entity directEntity) {
      // Damage not dealt directly by a player, including a null direct entity, is always allowed
      // here.
      if (directEntity instanceof Player) {
         Player sourcePlayer = (Player)directEntity;
         UUID sourcePlayerUUID = sourcePlayer.m_20148_();
         if (playerUUID.equals(sourcePlayerUUID)) {
            // Self-inflicted damage passes only when the source carries one of these two damage
            // type tags.
            return damageSource.m_269533_(DamageTypeTags.f_268415_) || damageSource.m_269533_(DamageTypeTags.f_268745_);
         } else {
            Team team = this.getTeam(playerUUID);
            // A victim with no team can be hurt by anyone; otherwise damage from a member of the
            // victim's own team is refused.
            return team == null ? true : !team.getMembers().contains(sourcePlayerUUID);
         }
      } else {
         return true;
      }
   }

   @Override
   public boolean isDamageAllowed(@Nonnull LivingEntity entity, @Nonnull DamageSource source) {
      return true;
   }

   @Nullable
   @Override
   public List<ItemEntity> filterDroppedItems(@Nonnull Player player, @Nonnull List<ItemEntity> items) {
      // Returns null instead of a filtered list.
      return null;
   }

   @Override
   public boolean onItemPickup(@Nonnull Player player, @Nonnull ItemStack stack) {
      // The stack is put into the m_150109_() inventory and the client view is refreshed before
      // returning false.
      player.m_150109_().m_36054_(stack);
      GameUtil.updateInventory(player);
      return false;
   }

   @Override
   public boolean canPickUpItem(@Nonnull Player player, @Nonnull ItemEntity itemEntity, @Nonnull ItemStack stack) {
      // Always false, so ordinary item-entity pickup is refused and only onItemPickup adds items.
      return false;
   }

   @Override
   public boolean canOpenInventory(@Nonnull Player playerEntity) {
      return true;
   }

   @Override
   public boolean canBreakBlock(@Nonnull Player player, @Nonnull Block block) {
      // Block breaking and placing are both refused, while block interaction stays allowed.
      return false;
   }

   @Override
   public boolean canPlaceBlock(@Nonnull Player player, @Nonnull Block block) {
      return false;
   }

   @Override
   public boolean canInteractBlock(@Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos blockPos) {
      return true;
   }

   @Nullable
   public Team getWinningTeam() {
      // The asserts check only when the JVM runs with assertions enabled.
      Team axisTeam = this.getTeam("Axis");
      Team alliesTeam = this.getTeam("Allies");

      assert axisTeam != null;

      assert alliesTeam != null;

      int axisPoints = axisTeam.getScore(ScoreType.POINTS);
      int alliesPoints = alliesTeam.getScore(ScoreType.POINTS);
      // Equal POINTS, including 0 to 0, gives null; otherwise the higher score wins, so 12 Axis to
      // 9 Allies returns Axis.
      if (axisPoints == alliesPoints) {
         return null;
      } else {
         return axisPoints > alliesPoints ? axisTeam : alliesTeam;
      }
   }

   @Override
   public int getMaxPlayers() {
      return 16;
   }

   @Override
   public boolean isTeamBased() {
      return true;
   }
}
