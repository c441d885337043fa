/*
 * Handles living-entity deaths on the server. It broadcasts death effects and runs the match's
 * rules for players in a game, and it notifies the listeners of game mobs, bots and infected
 * entities. For a player in a game, the map may cancel the death outright. Otherwise the game
 * listener, the map's onDeath, kill awards, achievements and the kill feed run in that order. If
 * the player is still immobile afterwards, the death becomes a downed state: the inventory drops,
 * health is restored and the event is cancelled. Every server death the map did not cancel ends
 * with a hit-reaction broadcast.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerSounds;

public final class DeathHandler {

   /**
    * Fixed player id; whoever kills this player unlocks the shot-the-sheriff achievement.
    */
   private static final UUID SHERIFF_UUID = UUID.fromString("3f1c2a4e-7b5d-4c8e-9a10-2d4e6f8a0b1c");
   /**
    * Explosions within EXPLOSION_LIFT_RANGE blocks add upward knockback of up to
    * EXPLOSION_LIFT_HEIGHT, falling linearly to zero at the range edge.
    */
   private static final float EXPLOSION_LIFT_HEIGHT = 20.0f;
   private static final float EXPLOSION_LIFT_RANGE = 8.0f;

   public static void onLivingDeath(final @NotNull LivingDeathEvent event) {
      final LivingEntity entity = event.getEntity();
      final DamageSource damageSource = event.getSource();
      if (entity.level() instanceof final ServerLevel level) {
         final Entity attacker = damageSource.getEntity();
         final MatchContext ctx = BlockFrontMod.getInstance()
            .getMatchContext();

         assert ctx != null : "Mod manager is null!";

         final PlayerContext playerContext = ctx.getHost();

         // Send notification to attacker.
         if (attacker instanceof final ServerPlayer attackerPlayer)
            PacketDispatcher.sendToPlayer(new SoundTogglePacket(true), attackerPlayer);

         // Gore deaths, and below, kills with the anti-tank gun, show a gore explosion at the
         // victim's eyes to every player in the level.
         if (damageSource instanceof GoreDamageSource) {
            for (final ServerPlayer player : level.players()) {
               if (player instanceof final ServerPlayer serverPlayer) {
                  PacketDispatcher.sendToPlayer(new ExplosionEffectPacket(DamageType2.GORE_EXPLOSION, entity.getEyePosition()), serverPlayer);
               }
            }
         }

         if (damageSource instanceof final ItemDamageSource itemDamageSource) {
            final ItemStack stack = itemDamageSource.getItem();
            if (!stack.isEmpty() && stack.getItem() instanceof final GunItem gunItem && gunItem.getWeaponId().equals(WeaponIds2.ANTI_TANK))
               for (final ServerPlayer player : level.players()) {
                  if (player instanceof final ServerPlayer serverPlayer)
                     PacketDispatcher.sendToPlayer(new ExplosionEffectPacket(DamageType2.GORE_EXPLOSION, entity.getEyePosition()), serverPlayer);
               }
         }

         if (entity instanceof final ServerPlayer player) {
            final UUID uuid = player.getUUID();
            final Inventory inventory = player.getInventory();
            final Game game = ctx.getGame(uuid);
            final PlayerData playerData = playerContext.getPlayerData(player);

            if (game != null) {
               final MapProvider map = game.getMap();

               // A map that cancels the death makes the handler return at once, so nothing below
               // runs, not even the corpse packet and hit reaction.
               if (map.cancelDeath(player, damageSource)) {
                  event.setCanceled(true);
                  return;
               }

               if (ClientState.playerSoundsEnabled)
                  PlayerSounds.playSound(player, game, damageSource);

               InteractionRules.preparePlayer(playerContext, level, player);

               // Immobility is set before the listener and map run; if it is still set afterwards,
               // the downed path below converts the death.
               playerData.setImmobile(true);
               playerData.setShieldPoints(map.getShieldPoints(player));

               // The assists are read before the listener runs, and this same set goes to onDeath.
               final Set<Player> assists = map.getAssists();

               game.getEventListener()
                  .onEvent(ctx, event);

               if (damageSource instanceof final GoreDamageSource goreDamageSource && (goreDamageSource.isOvercook() && attacker == player)) {
                  InteractionRules.unlockAchievement(ctx, uuid, CloudAchievements.ACH_USER_OVERCOOK);
               }

               // Cases are tried in order. A null attacker or any other type reaches the default,
               // which reports the death to the map with no attacker.
               switch (attacker) {
                  case final ServerPlayer attackerPlayer -> {

                     final UUID attackerUuid = attackerPlayer.getUUID();

                     // When isPlayerInGame rejects the pair, this case never calls map.onDeath.
                     if (ctx.isPlayerInGame(uuid, attackerUuid)) {

                        map.onDeath(ctx, level, player, uuid, attackerPlayer, attackerUuid, damageSource, assists);

                        if (game instanceof SlotProvider) {
                           game.getSlots().awardKill(playerContext, uuid, attackerUuid, game);

                        }

                        if (uuid.equals(SHERIFF_UUID))
                           InteractionRules.unlockAchievement(ctx, attackerUuid, CloudAchievements.ACH_USER_SHOT_THE_SHERIFF);

                        final ItemStack weaponItem = damageSource.getWeaponItem();
                        // A bayonet kill by an attacker whose guns are all empty unlocks the
                        // bayonet-dry achievement.
                        if ((weaponItem != null) && weaponItem.getItem() instanceof BayonetItem) {
                           if (isOutOfAmmo(attackerPlayer))
                              InteractionRules.unlockAchievement(ctx, attackerUuid, CloudAchievements.ACH_USER_BAYONET_DRY);
                        }

                     }
                  }
                  case final BotEntity botEntity -> {
                     if (((GameMob) botEntity).getGame() != null && ((GameMob) botEntity).getGame() instanceof GameEntityListener listener)
                        listener.onInteract(botEntity, player);
                     map.onDeath(ctx, level, player, uuid, null, null, damageSource, assists);
                  }
                  // Infected kills only notify the entity's listener; this case does not call
                  // map.onDeath.
                  case final InfectedEntity listenedMob -> {
                     if (listenedMob.getListener() instanceof final EntityListener listener)
                        listener.onUse(listenedMob, player);
                  }
                  case null, default -> map.onDeath(ctx, level, player, uuid, null, null, damageSource, assists);
               }

               sendKillFeed(game, player, attacker, damageSource);

               // Drop the inventory and keep the player alive instead of letting them die.
               if (playerData.isImmobile()) {
                  // The player data must be a GamePlayerData here, or the cast throws
                  // ClassCastException.
                  final DelayedItemAction activeDelayedItem = ((GamePlayerData) playerData).getItemUseTracker();

                  // When enabled, an armed grenade is disarmed and then triggered from the
                  // main-hand item, with the ticks elapsed since it was armed.
                  if (ClientState.triggerArmedItemsOnDeath) {
                     if (activeDelayedItem.isArmed()) {
                        final BombItem2 grenadeBase = activeDelayedItem.getPendingAction();

                        if (grenadeBase != null) {
                           final int ticks = activeDelayedItem.ticksSince(level.getGameTime());
                           activeDelayedItem.disarm();
                           grenadeBase.trigger(player.getMainHandItem(), level, player, ticks);
                        }
                     }
                  }

                  final BlockPos pos = player.blockPosition();
                  // Only the main item list is dropped, so armor and offhand stay. Stacks are
                  // copied before clearContent, so the drops keep their items.
                  final ObjectArrayList<ItemEntity> drops = inventory.items.stream()
                     .filter(s -> !s.isEmpty())
                     .map(s -> new ItemEntity(player.level(), pos.getX(), pos.getY(), pos.getZ(), s.copy()))
                     .collect(Collectors.toCollection(ObjectArrayList::new));
                  inventory.clearContent();
                  // Full health plus a cancelled event keeps the player alive and down instead of
                  // dead.
                  entity.setHealth(entity.getMaxHealth());

                  event.setCanceled(true);

                  // The drops pass through a LivingDropsEvent first, so drop handlers can filter
                  // or cancel them. They spawn only if that event is not cancelled.
                  if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(player, damageSource, drops, false))
                     .isCanceled())
                     drops.forEach(level::addFreshEntity);

                  map.onPlayerDown(player, playerData);
               }
            }

            // Runs for every server player death the map did not cancel, whether or not the player
            // is in a game. The players in the level see his corpse fall where he died.
            final Vec3 corpseHit = damageSource.getSourcePosition() != null ? damageSource.getSourcePosition() : player.position();
            for (final ServerPlayer viewer : level.players())
               PacketDispatcher.sendToPlayer(new ProjectileSpawnPacket(player.getId(), damageSource.getMsgId(), corpseHit), viewer);
            // Clearing these records after each such death keeps damage from one life out of the
            // next.
            playerData.clearDamage();
            playerData.clearAttacker();

         }

         sendHitReaction(damageSource, entity);

         if (entity instanceof final GameMob linked && linked.getGame() != null) {
            final Game game = linked.getGame();

            game.getMap()
               .getAssists();

            game.getEventListener()
               .onEvent(ctx, event);
         }

         // A bot also tells its game, when the game listens for entities, that it was killed; an
         // InfectedEntity tells its own listener.
         if (entity instanceof final BotEntity botEntity)
            if (((GameMob) botEntity).getGame() instanceof GameEntityListener listener)
               listener.onKilled(ctx, level, botEntity, damageSource);

         if (entity instanceof final InfectedEntity listenedMob) {
            if (listenedMob.getListener() instanceof final EntityListener listener) {
               listener.onDeath(ctx, level, listenedMob, damageSource);
            }

         }

      }

   }

   /**
    * The game's players see the death in their kill feed, when the game has one: the killer (a living attacker other
    * than the victim) and his weapon, then the victim.
    */
   private static void sendKillFeed(final @NotNull Game<?, ?, ?> game, final @NotNull ServerPlayer victim, final Entity attacker,
                                    final @NotNull DamageSource damageSource) {
      if (!game.hasKillFeed())
         return;
      final FeedContext line = new FeedContext();
      // A self-kill or a non-living attacker leaves only the victim's name in the line.
      if (attacker instanceof final LivingEntity killer && killer != victim) {
         line.addSection(new PlayerNameSection(killer.getDisplayName()));
         line.setKillerId(killer.getUUID());
         final ItemStack weapon = damageSource.getWeaponItem();
         if (weapon != null && !weapon.isEmpty())
            line.addSection(new ItemSection(weapon));
      }
      line.addSection(new PlayerNameSection(victim.getDisplayName()));
      line.setVictimId(victim.getUUID());
      PacketDispatcher.sendToTeam(new KillFeedPayload(line), game);
   }

   /**
    * Returns true only when the player carries at least one gun and every gun has no loaded and no
    * reserve ammo. Any gun with ammo returns false at once, and having no gun returns false. Guns
    * at (0,0) and (0,3) give false.
    */
   private static boolean isOutOfAmmo(@NotNull ServerPlayer player) {

      boolean hasGun = false;

      for (final ItemStack stack : player.getInventory().items) {
         if (!stack.isEmpty() && stack.getItem() instanceof GunItem) {
            hasGun = true;
            final int ammo = GunItem.getAmmo(stack);
            final int reserveAmmo = GunItem.getReserveAmmo(stack);
            if (ammo <= 0 && reserveAmmo <= 0)
               continue;

            return false;
         }
      }

      return hasGun;
   }

   /**
    * Broadcasts a hit reaction to all players. The knockback points from the source position
    * toward the entity's eyes and has length 7 for explosions and 3 otherwise. Explosions within 6
    * blocks, anti-tank guns and the Shin Gunto also knock the entity down.
    */
   private static void sendHitReaction(final @NotNull DamageSource damageSource, final @NotNull LivingEntity livingEntity) {
      Vec3 pos = damageSource.getSourcePosition();

      // With this fallback the motion is zero, and normalizing a zero Vec3 gives zero, so only any
      // explosion lift remains.
      if (pos == null)
         pos = livingEntity.getEyePosition();

      final boolean explosion = damageSource.is(DamageTypeTags.IS_EXPLOSION);
      final boolean fire = damageSource.is(DamageTypeTags.IS_FIRE);
      final float force = explosion ? 7F : 3F;

      final Vec3 motion = livingEntity.getEyePosition()
         .subtract(pos.x, pos.y, pos.z);
      final float distance = (float) livingEntity.getEyePosition()
         .distanceTo(pos);
      boolean knockDown = explosion && (distance <= 6.0F);
      final ItemStack weapon = damageSource.getWeaponItem();
      if ((weapon != null) && weapon.getItem() instanceof final GunItem item && item.getWeaponId().equals(WeaponIds2.ANTI_TANK))
         knockDown = true;
      if ((weapon != null) && (weapon.getItem() == ItemRegistry.meleeShinGunto.get()))
         knockDown = true;
      final Vector3f knockbackVec = motion.normalize()
         .toVector3f()
         .mul(force);
      if (explosion && distance <= EXPLOSION_LIFT_RANGE) {
         // An explosion 4 blocks away adds 20 * (1 - 4/8) = 10 upward; one at 8 blocks adds 0.
         knockbackVec.add(0.0f, EXPLOSION_LIFT_HEIGHT * (1.0f - (distance / EXPLOSION_LIFT_RANGE)), 0.0f);
      }

      final HitReactionPacket.Data data = new HitReactionPacket.Data(fire, knockDown, explosion, knockbackVec);
      PacketDispatcher.sendToAllPlayers(new HitReactionPacket(livingEntity.getId(), data));
   }

}
