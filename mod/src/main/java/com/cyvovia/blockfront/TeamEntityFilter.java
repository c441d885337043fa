/*
 * Decides, for a barrier owned by Allies or by Axis, which entities it stops and which it lets
 * through. Bots are matched by team name, and players are matched through the running game's team
 * list. Anything that cannot be placed on the barrier's side is treated as an outsider.
 * Projectiles are judged by their owner and only when projectile blocking is on, and creative-mode
 * players are never blocked.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamEntityFilter implements EntityCollisionFilter {
   private final boolean isAllies;
   private final boolean blocksProjectiles;

   public TeamEntityFilter(boolean isAllies, boolean blocksProjectiles) {
      this.isAllies = isAllies;
      this.blocksProjectiles = blocksProjectiles;
   }

   @Override
   public boolean shouldBlockCollision(@Nullable Entity entity) {
      // A null entity is never blocked.
      if (entity == null) {
         return false;
      } else if (entity instanceof Projectile projectile) {
         if (!this.blocksProjectiles) {
            return false;
         } else {
            Entity owner = projectile.getOwner();
            // An ownerless projectile is blocked; an owned one is blocked only if its owner is not
            // on this side.
            return owner == null || !this.isOnOurSide(owner);
         }
      } else if (entity instanceof Player player && player.isCreative()) {
         return false;
      } else {
         // Any other entity, including a mob that is neither bot nor player, is blocked unless it
         // is on this side.
         return !this.isOnOurSide(entity);
      }
   }

   @Override
   public boolean canCollideWith(@Nullable Entity entity) {
      // A null entity can always collide; other entities can collide only if they are not on this
      // side. Projectiles and creative players are not treated specially here.
      return entity == null || !this.isOnOurSide(entity);
   }

   private boolean isOnOurSide(@NotNull Entity entity) {
      String teamName = this.isAllies ? "Allies" : "Axis";
      if (entity instanceof BotEntity bot) {
         // Bots match by team name, ignoring case, so "allies" matches the Allies side.
         return teamName.equalsIgnoreCase(bot.getTeamName());
      } else if (entity instanceof Player player) {
         MatchContext gameHost = BlockFrontMod.getInstance().getMatchContext();
         if (gameHost == null) {
            // With no match context, no game for the player, or no team, the player counts as not
            // on this side.
            return false;
         } else {
            UUID uuid = player.getUUID();
            Game session = gameHost.getGame(uuid);
            if (session == null) {
               return false;
            } else {
               Team team = session.getTeams().getPlayerTeam(uuid);
               return team != null && (this.isAllies ? team.isAllies() : team.isAxis());
            }
         }
      } else {
         return false;
      }
   }
}
