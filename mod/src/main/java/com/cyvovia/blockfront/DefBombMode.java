/*
 * Runs the bomb side of a defusal round on the server: who carries the bomb, where a dropped or
 * planted bomb lies, and each player's plant or defuse progress. tick is the driver: in the LIVE
 * phase it advances plant and defuse progress, and until the bomb is planted it checks that the
 * carrier still holds it, otherwise treating it as dropped and searching the ground every few
 * ticks. A finished plant spawns a BombEntity and calls game.onBombPlanted, and a finished defuse
 * calls bomb.defuse and game.onBombDefused. State changes are pushed through game.sync, and
 * writeSync/readSync serialize the carrier and bomb position for attackers only.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefBombMode {
   private static final int MESSAGE_DURATION = 80;
   /**
    * After a drop the search timer is set to this value, so the very next tick passes the check (5
    * >= 5) and searches at once. From a reset to 0, the post-increment check passes only on the
    * sixth tick, so searches then run every 6 ticks.
    */
   private static final int DROP_DELAY_TICKS = 5;
   /**
    * A tracked player holding neither bomb nor kit is counted up from 0 and removed on the 11th
    * such tick in a row, when the count reaches 10.
    */
   private static final int MAX_ABSENT_TICKS = 10;
   /**
    * Squared distance, so moving more than 1 block from where a plant or defuse began cancels it.
    */
   private static final double MOVE_TOLERANCE = 1.0;
   /**
    * Squared distance of 0.5 blocks that a ground bomb must move before bombPos is updated and
    * synced.
    */
   private static final double MOVE_THRESHOLD_SQ = 0.25;
   private static final float SOUND_VOLUME = 1.5F;
   /**
    * Anyone inside the inner explosion radius takes 4 times their max health.
    */
   private static final float EXPLOSION_DAMAGE_MULTIPLIER = 4.0F;
   @NotNull
   private final DefusalGameState game;
   @NotNull
   private final Object2IntOpenHashMap<UUID> holdTicks = new Object2IntOpenHashMap();
   @NotNull
   private final Object2ObjectOpenHashMap<UUID, DefBombMode.CaptureState> captures = new Object2ObjectOpenHashMap();
   private boolean planted;
   @Nullable
   private UUID carrier;
   @Nullable
   private Vec3 bombPos;
   @Nullable
   private UUID planter;
   @Nullable
   private UUID defuser;
   /**
    * The dropped item entity being followed, if known.
    */
   @Nullable
   private ItemEntity bombItem;
   private int groundSearchTimer;
   @NotNull
   private static final String BOMB_ID = "def.bomb";

   DefBombMode(@NotNull DefusalGameState game) {
      this.game = game;
   }

   void reset() {
      this.holdTicks.clear();
      this.captures.clear();
      this.planted = false;
      this.carrier = null;
      this.bombPos = null;
      this.planter = null;
      this.defuser = null;
      this.bombItem = null;
      this.groundSearchTimer = 0;
   }

   /**
    * Picks a random attacker who is online, playing and alive, and puts a new bomb into inventory
    * slot 3, replacing whatever was there. If there is no attacker team or no eligible player,
    * nothing changes. This method does not sync; its caller in updateGroundBomb does.
    */
   void assignBombCarrier() {
      Team attackers = this.game.getAttackers();
      if (attackers == null) {
         return;
      }

      ObjectArrayList<ServerPlayer> eligible = new ObjectArrayList();

      for (UUID id : attackers.getPlayers()) {
         ServerPlayer player = InteractionRules.getPlayer(id);
         if (player != null && this.game.isPlaying(id) && this.game.isAlive(id)) {
            eligible.add(player);
         }
      }

      if (!eligible.isEmpty()) {
         ServerPlayer chosen = eligible.get(ThreadLocalRandom.current().nextInt(eligible.size()));
         chosen.getInventory().setItem(3, new ItemStack(ModItems.bomb.get()));
         chosen.containerMenu.broadcastChanges();
         this.setCarrier(chosen, "bf.message.gamemode.def.bomb.given");
      }
   }

   /**
    * The bomb is now in a hand, so the ground position and tracked item are cleared before the
    * attackers are told.
    */
   private void setCarrier(@NotNull ServerPlayer player, @NotNull String translationKey) {
      this.carrier = player.getUUID();
      this.bombPos = null;
      this.bombItem = null;
      this.broadcast(Component.translatable(translationKey, new Object[]{player.getScoreboardName()}));
   }

   private void broadcast(@NotNull Component component) {
      Team attackers = this.game.getAttackers();
      if (attackers != null) {
         // Copied before colouring, so the caller's component keeps its own style.
         InteractionRules.sendPopup(attackers.getPlayers(), component.copy().withColor(attackers.getColor()), MESSAGE_DURATION);
      }
   }

   /**
    * Ignored unless the player is the current carrier. drop may be null when tick notices the bomb
    * missing; the ground search then has to find the item.
    */
   void onCarrierDropped(@NotNull Player player, @Nullable ItemEntity drop) {
      if (player.getUUID().equals(this.carrier)) {
         this.carrier = null;
         this.bombPos = player.position();
         this.bombItem = drop;
         this.groundSearchTimer = DROP_DELAY_TICKS;
         this.broadcast(Component.translatable("bf.message.gamemode.def.bomb.dropped", new Object[]{player.getScoreboardName()}));
         this.game.sync();
      }
   }

   /**
    * Makes the picker the carrier and drops the ground tracking. No team check is made here.
    */
   void onBombPickedUp(@NotNull ServerPlayer player) {
      this.setCarrier(player, "bf.message.gamemode.def.bomb.pickup");
      this.game.sync();
   }

   /**
    * Any death clears that player's action progress. Only a carrier's death spawns a fresh bomb
    * item at the death spot, given unlimited lifetime so it stays on the ground.
    */
   void onCarrierDeath(@NotNull ServerPlayer player) {
      this.clearPlayer(player.getUUID());
      if (player.getUUID().equals(this.carrier)) {
         ItemEntity drop = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), new ItemStack(ModItems.bomb.get()));
         drop.setUnlimitedLifetime();
         player.level().addFreshEntity(drop);
         this.onCarrierDropped(player, drop);
      }
   }

   void clearPlayer(@NotNull UUID id) {
      this.holdTicks.removeInt(id);
      this.captures.remove(id);
   }

   /**
    * Captures are updated first and only in the LIVE phase. Carrier and ground handling stop once
    * the bomb is planted.
    */
   void tick(@NotNull ServerLevel level) {
      if (this.game.getRoundPhase() == DefusalPhase.LIVE) {
         this.updateCaptures(level);
      }

      if (!this.planted) {
         if (this.carrier != null) {
            ServerPlayer carrierPlayer = InteractionRules.getPlayer(this.carrier);
            // The carrier is online, playing and still has a bomb in the inventory, so the rest of
            // this tick, including the ground search, is skipped.
            if (carrierPlayer != null && this.game.isPlaying(this.carrier) && carrierPlayer.getInventory().contains(new ItemStack(ModItems.bomb.get()))) {
               return;
            }

            // An offline carrier cannot be passed to onCarrierDropped, so only the carrier is
            // cleared and a search is queued.
            if (carrierPlayer != null) {
               this.onCarrierDropped(carrierPlayer, null);
            } else {
               this.carrier = null;
               this.groundSearchTimer = DROP_DELAY_TICKS;
            }
         }

         if (this.groundSearchTimer++ >= DROP_DELAY_TICKS) {
            this.groundSearchTimer = 0;
            this.updateGroundBomb(level);
         }
      }
   }

   /**
    * Looks for the item again when the tracked one is gone or was never known. Position changes
    * are synced only past the move threshold; for example, a drift of 0.3 blocks gives 0.09, which
    * is not above 0.25, so nothing is sent.
    */
   private void updateGroundBomb(@NotNull ServerLevel level) {
      if (this.bombItem == null || !this.bombItem.isAlive()) {
         this.bombItem = this.findGroundBomb(level);
      }

      // No bomb item is tracked or found near the spawn, so a new one goes to a random living attacker.
      if (this.bombItem == null) {
         this.assignBombCarrier();
         this.game.sync();
      } else {
         Vec3 pos = this.bombItem.position();
         if (this.bombPos == null || this.bombPos.distanceToSqr(pos) > MOVE_THRESHOLD_SQ) {
            this.bombPos = pos;
            this.game.sync();
         }
      }
   }

   /**
    * Searches only a box around the bomb spawn, grown by the search radius on every axis, and
    * returns the first bomb item found. A bomb outside that box is followed only through bombItem.
    * A missing spawn gives null, which leads to a new carrier being picked.
    */
   @Nullable
   private ItemEntity findGroundBomb(@NotNull ServerLevel level) {
      PositionRotation spawn = this.game.getBombSpawn();
      if (spawn == null) {
         return null;
      } else {
         AABB searchArea = new AABB(spawn.position, spawn.position).inflate((double)this.game.getBombSearchRadius());
         List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, searchArea, item -> item.getItem().is(ModItems.bomb.get()));
         return items.isEmpty() ? null : items.getFirst();
      }
   }

   /**
    * Starting to track sets the absent count to 0. Stopping removes both the counter and any
    * capture.
    */
   void trackPlayer(@NotNull ServerPlayer player, boolean tracking) {
      if (tracking) {
         this.holdTicks.put(player.getUUID(), 0);
      } else {
         this.clearPlayer(player.getUUID());
      }
   }

   /**
    * For each tracked player: offline players are removed, and players holding neither item lose
    * their capture and age toward removal. A held bomb means plant mode; a held kit means defuse
    * mode, which needs a nearby bomb that can be defused.
    */
   private void updateCaptures(@NotNull ServerLevel level) {
      if (!this.holdTicks.isEmpty()) {
         ObjectIterator<Object2IntMap.Entry<UUID>> iterator = this.holdTicks.object2IntEntrySet().fastIterator();

         while (iterator.hasNext()) {
            Object2IntMap.Entry<UUID> entry = iterator.next();
            UUID playerId = entry.getKey();
            ServerPlayer player = InteractionRules.getPlayer(playerId);
            if (player == null) {
               this.captures.remove(playerId);
               iterator.remove();
            } else {
               Item heldItem = player.getMainHandItem().getItem();
               boolean plantMode = heldItem instanceof BombItem;
               if (!plantMode && !(heldItem instanceof BombDefuseKitItem)) {
                  this.captures.remove(playerId);
                  if (entry.getIntValue() >= MAX_ABSENT_TICKS) {
                     iterator.remove();
                  } else {
                     entry.setValue(entry.getIntValue() + 1);
                  }
               } else {
                  entry.setValue(0);
                  BombEntity nearbyBomb = plantMode ? null : this.findNearbyBomb(player);
                  boolean canAct = plantMode ? this.canPlantBomb(player) : nearbyBomb != null;
                  DefBombMode.CaptureState state = this.captures.get(playerId);
                  // Progress continues only if the action can still be done, the mode matches the
                  // one it began in, and the player is within 1 block of the start. Otherwise the
                  // capture is removed, and the next valid tick starts over with a new start
                  // position.
                  if (canAct && (state == null || state.bombHeld == plantMode && !(player.position().distanceToSqr(state.startPos) > MOVE_TOLERANCE))) {
                     if (state == null) {
                        state = new DefBombMode.CaptureState(plantMode, player.position());
                        this.captures.put(playerId, state);
                        // The sound plays only when a capture begins, not on each tick.
                        DeferredHolder<SoundEvent, SoundEvent> soundHolder = plantMode ? Sounds.itemBombPlanting : Sounds.itemBombDefusing;
                        level.playSound(player, player.getX(), player.getY(), player.getZ(), soundHolder.get(), SoundSource.PLAYERS, SOUND_VOLUME, 1.0F);
                     }

                     // The action completes on the tick the count reaches the duration, so the
                     // player must keep a valid hold for that many consecutive LIVE ticks.
                     state.ticks++;
                     int duration = plantMode ? BombItem.PLANT_DURATION : BombDefuseKitItem.DEFUSE_DURATION;
                     if (state.ticks >= duration) {
                        if (plantMode) {
                           this.spawnBombOnPlayer(level, player);
                        } else {
                           this.defuseBomb(player, nearbyBomb);
                        }

                        // Ends the whole pass. Completion cleared every capture, so the remaining
                        // tracked players wait until the next tick.
                        return;
                     }
                  } else {
                     this.captures.remove(playerId);
                  }
               }
            }
         }
      }
   }

   /**
    * If entity creation yields null, nothing changes and the capture stays at full progress, so
    * the next valid tick tries again.
    */
   private void spawnBombOnPlayer(@NotNull ServerLevel world, @NotNull ServerPlayer player) {
      BombEntity bomb = EntityTypes.bombEntity.get().create(world);
      if (bomb != null) {
         Inventory inventory = player.getInventory();

         // Removes every bomb stack in any slot, not only the one held.
         for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(ModItems.bomb.get())) {
               inventory.setItem(i, ItemStack.EMPTY);
            }
         }

         player.containerMenu.broadcastChanges();
         // Fuse time, match and position are set before the entity is added to the world.
         bomb.setFuseTime(this.game.getBombFuseTime());
         bomb.setMatch(this.game);
         bomb.setPos(player.position());
         bomb.setYRot(player.getYRot());
         world.addFreshEntity(bomb);
         // Clearing captures also cancels any other player's action in progress.
         this.captures.clear();
         this.planted = true;
         this.carrier = null;
         this.planter = player.getUUID();
         this.bombPos = bomb.position();
         // Sets the planted state: planted turns true, the carrier is cleared and bombPos moves
         // to the placed entity.
         this.game.onBombPlanted(player);
      }
   }

   private void defuseBomb(@NotNull ServerPlayer player, @NotNull BombEntity bomb) {
      bomb.defuse();
      this.captures.clear();
      this.defuser = player.getUUID();
      this.game.onBombDefused(player);
   }

   /**
    * Takes the nearest bomb entity within the defuse range of the player's box. If that nearest
    * one cannot be defused, the result is null even when another bomb is in range.
    */
   @Nullable
   private BombEntity findNearbyBomb(@NotNull ServerPlayer player) {
      List<BombEntity> bombs = player.level().getEntitiesOfClass(BombEntity.class, player.getBoundingBox().inflate(BombDefuseKitItem.DEFUSE_RANGE));
      BombEntity bomb = bombs.stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
      return bomb == null ? null : (this.canDefuseBomb(player, bomb) ? bomb : null);
   }

   /**
    * Requires an unplanted bomb, the LIVE phase, the player standing on the ground, membership in
    * the attacking team, playing status, and a planting spot at the player's location.
    */
   public boolean canPlantBomb(@NotNull Player player) {
      if (!this.planted && this.game.getRoundPhase() == DefusalPhase.LIVE && player.onGround()) {
         UUID uuid = player.getUUID();
         Team team = this.game.getMap().getTeam(uuid);
         return team != null && team.equals(this.game.getAttackers()) && this.game.isPlaying(uuid) ? this.game.getPlantingSpot(player) != null : false;
      } else {
         return false;
      }
   }

   /**
    * Requires a planted bomb that is not already defused, the LIVE phase, membership in the
    * defending team, and playing status.
    */
   public boolean canDefuseBomb(@NotNull Player player, @NotNull BombEntity entity) {
      if (this.planted && !entity.isDefused() && this.game.getRoundPhase() == DefusalPhase.LIVE) {
         UUID uuid = player.getUUID();
         Team team = this.game.getMap().getTeam(uuid);
         return team != null && team.equals(this.game.getDefenders()) && this.game.isPlaying(uuid);
      } else {
         return false;
      }
   }

   /**
    * Damage falls off linearly between the two radii. For example, with inner 5, outer 15 and
    * distance 10, the ratio is 1 - 5/10 = 0.5, so half the max health. Players at or beyond the
    * outer radius take nothing. The loop runs over a copy of the game's player list, so changes to
    * that list while damage is applied do not affect it.
    */
   void explode(@NotNull BombEntity bomb, @NotNull Level level) {
      ExplosionSettings settings = this.game.getConfig().getExplosion();
      Vec3 explosionPos = bomb.position();
      // Explosion damage type with no causing entity, positioned at the bomb.
      DamageSource damageSource = new DamageSource(level.damageSources().explosion(null, null).typeHolder(), explosionPos);
      ObjectArrayList<UUID> players = new ObjectArrayList(this.game.getPlayers());

      for (UUID playerId : players) {
         ServerPlayer player = InteractionRules.getPlayer(playerId);
         if (player != null) {
            double distance = player.position().distanceTo(explosionPos);
            if (distance < settings.getOuterRadius()) {
               float maxHealth = player.getMaxHealth();
               if (distance <= settings.getInnerRadius()) {
                  player.hurt(damageSource, maxHealth * EXPLOSION_DAMAGE_MULTIPLIER);
               } else {
                  double distanceRatio = 1.0 - (distance - settings.getInnerRadius()) / (settings.getOuterRadius() - settings.getInnerRadius());
                  player.hurt(damageSource, (float)((double)maxHealth * distanceRatio));
               }
            }
         }
      }
   }

   public boolean isPlanted() {
      return this.planted;
   }

   /**
    * Where the bomb was planted, or null while it is not down.
    */
   @Nullable
   public Vec3 getPlantedPos() {
      return this.planted ? this.bombPos : null;
   }

   /**
    * The bomb decided the round (defused or exploded).
    */
   public boolean isResolved() {
      RoundResult result = this.game.getResult();
      return this.defuser != null || result != null && result.isBomb();
   }

   @Nullable
   public UUID getCarrier() {
      return this.carrier;
   }

   @Nullable
   public Vec3 getBombPos() {
      return this.bombPos;
   }

   @Nullable
   UUID getPlanter() {
      return this.planter;
   }

   @Nullable
   UUID getDefuser() {
      return this.defuser;
   }

   /**
    * Only the planted flag, with no team filtering, unlike writeSync. readPlanted must read it at
    * the same point in the stream.
    */
   void writePlanted(@NotNull ByteBuf buf) {
      buf.writeBoolean(this.planted);
   }

   void readPlanted(@NotNull ByteBuf buf) {
      this.planted = buf.readBoolean();
   }

   /**
    * Format: a flag then a UUID, then a flag then three doubles. For non-attackers both flags are
    * false.
    */
   void writeSync(@NotNull ByteBuf buf, @Nullable Team observer) throws IOException {
      // Carrier and bomb position are only revealed to the attacking team.
      boolean isAttacker = observer != null && observer.equals(this.game.getAttackers());
      UUID visibleCarrier = isAttacker ? this.carrier : null;
      buf.writeBoolean(visibleCarrier != null);
      if (visibleCarrier != null) {
         IPacket.writeUUID(buf, visibleCarrier);
      }

      Vec3 visibleBombPos = isAttacker ? this.bombPos : null;
      buf.writeBoolean(visibleBombPos != null);
      if (visibleBombPos != null) {
         buf.writeDouble(visibleBombPos.x);
         buf.writeDouble(visibleBombPos.y);
         buf.writeDouble(visibleBombPos.z);
      }
   }

   void readSync(@NotNull ByteBuf buf) throws IOException {
      this.carrier = buf.readBoolean() ? IPacket.readUUID(buf) : null;
      // Java evaluates constructor arguments left to right, so the doubles are read as x, y, z in
      // the order writeSync wrote them. A false flag leaves the field null.
      this.bombPos = buf.readBoolean() ? new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()) : null;
   }

   /**
    * bombHeld records the mode an action started in (true means planting), startPos anchors the
    * movement check, and ticks counts progress.
    */
   private static final class CaptureState {
      private final boolean bombHeld;
      @NotNull
      private final Vec3 startPos;
      private int ticks;

      private CaptureState(boolean bombHeld, @NotNull Vec3 startPos) {
         this.bombHeld = bombHeld;
         this.startPos = startPos;
      }
   }
}
