/*
 * Defines a combat bot mob for a match. Its synced entity data carries the team name, display
 * name, weapons, class, race, voice cooldown and a strafe value derived from threat tracking,
 * while plain fields hold the lean animation, voice timers and the assigned Team. On the server,
 * baseTick plays a pending war cry, ages the threats map, publishes the longest track time as
 * strafe, counts down the voice and fire timers, and keeps the team string in line with
 * assignedTeam. On the client it only animates leaning. The voice lines in hurt, die and the
 * grenade goal need the voice that assignTeam picks, and saving and loading round-trip the name,
 * weapons, class, respawn flag and team.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import net.minecraft.server.level.ServerEntity;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Bot mob whose synced state (team, weapons, voice cooldown, lean input) lives in entity data, so
 * every accessor below needs a default in defineSynchedData before it is read.
 */
public class AlternateModelEntity extends MiniGameMob {
   /**
    * Synced team name. While assignedTeam is set, baseTick rewrites it to that team's name
    * whenever the two differ, and die and resolveSkin compare or look up bots by it.
    */
   private static final EntityDataAccessor<String> teamData = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.STRING
   );
   private static final EntityDataAccessor<Boolean> aiming = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.BOOLEAN
   );
   private static final EntityDataAccessor<Integer> killCount = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.INT
   );
   private static final EntityDataAccessor<Integer> fireDelay = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.INT
   );
   private static final EntityDataAccessor<Integer> voiceCooldown = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.INT
   );
   private static final EntityDataAccessor<Boolean> aggressive = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.BOOLEAN
   );
   private static final EntityDataAccessor<String> displayName = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.STRING
   );
   private static final EntityDataAccessor<ItemStack> primaryWeapon = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.ITEM_STACK
   );
   private static final EntityDataAccessor<ItemStack> secondaryWeapon = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.ITEM_STACK
   );
   private static final EntityDataAccessor<Boolean> switched = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.BOOLEAN
   );
   private static final EntityDataAccessor<String> botClass = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.STRING
   );
   private static final EntityDataAccessor<Boolean> speakEnabled = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.BOOLEAN
   );
   private static final EntityDataAccessor<BlockPos> spawnPos = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.BLOCK_POS
   );
   private static final EntityDataAccessor<Integer> raceIndex = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.INT
   );
   private static final EntityDataAccessor<Float> strafe = SynchedEntityData.defineId(
      AlternateModelEntity.class, EntityDataSerializers.FLOAT
   );
   /**
    * Chosen once per instance from 0 to 3 and kept out of both the synced and the saved data;
    * getModelTexture uses it as the file name.
    */
   private final int skinIndex = ThreadLocalRandom.current().nextInt(4);
   /**
    * Math.random is in [0, 1), so the pitch lies in (0.9, 1.0]; death screams and every voice
    * packet use it.
    */
   private final float voicePitch = 1.0F - (float)(0.1F * Math.random());
   /**
    * Holds one texture path per skin ID, so a path once cached is not rebuilt even if the bot's
    * team changes later.
    */
   private final Map<String, ResourceLocation> skinCache = new Object2ObjectOpenHashMap();
   /**
    * Maps each seen entity to its tracker; baseTick ages and prunes the entries and turns the
    * longest track time into the strafe value.
    */
   public final Map<LivingEntity, TargetTracker.TrackedTarget> threats = new HashMap<>();
   /**
    * Client-only lean state driven by updateLean: leanRight picks the side, leaning says whether
    * to tilt, and leanAngle eases toward -1 for right, 1 for left or 0 for upright.
    */
   public boolean leanRight = false;
   public boolean leaning = false;
   public float leanAngle;
   public float prevLeanAngle = 0.0F;
   private int voiceDelayTicks = 0;
   /**
    * Set by delaySpeak and consumed in baseTick; speakDelay only counts down while speakPending is
    * true.
    */
   public boolean speakPending = false;
   public int speakDelay = 0;
   private ResourceLocation modelTexture;
   private Team assignedTeam;
   private boolean respawnOnDeath = false;
   /**
    * playVoiceLine sends only when it is zero, then sets it to 40. The first value is 40 to 339
    * ticks.
    */
   private int voiceLineCooldown = (int)(40.0 + 300.0 * Math.random());
   /**
    * Gates voice lines whose sound name contains "bot.go". It starts at 120 ticks, and any
    * playVoiceLine call that gets past this gate re-rolls it to 40 to 339 ticks.
    */
   private int chatterCooldown = 120;
   /**
    * Set to 4 by resetLeanTimer and counted down on the client by updateLean.
    */
   private int leanTimer = 0;
   /**
    * While the synced voice cooldown is positive, updateLean flips leanToggled on every third or
    * fourth client tick, and toggleTicks counts the ticks since the last flip.
    */
   private int toggleTicks = 0;
   private boolean leanToggled = false;
   @Nullable
   private SoundProfile botVoice = null;

   public AlternateModelEntity(EntityType<? extends AlternateModelEntity> type, Level level) {
      super(type, level);
   }

   /**
    * Base stats for the entity type: 16 health, 0.6 movement speed, a 32-block follow range and
    * 0.5 attack damage.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Mob.createMobAttributes()
         .add(Attributes.FOLLOW_RANGE, 32.0)
         .add(Attributes.ATTACK_DAMAGE, 0.5)
         .add(Attributes.MOVEMENT_SPEED, 0.6)
         .add(Attributes.MAX_HEALTH, 16.0);
   }

   @Nonnull
   protected PathNavigation createNavigation(@Nonnull Level level) {
      // Ground navigation that may open and pass doors and float, with ten times the usual node
      // budget so the path search can expand more nodes before giving up.
      GroundPathNavigation groundpathnavigation = new GroundPathNavigation(this, level);
      groundpathnavigation.setCanOpenDoors(true);
      groundpathnavigation.setCanFloat(true);
      groundpathnavigation.setCanPassDoors(true);
      groundpathnavigation.setMaxVisitedNodesMultiplier(10.0F);
      return groundpathnavigation;
   }

   public int getSkinIndex() {
      return this.skinIndex;
   }

   // Entity event 60 (death poof particles) is suppressed for bots
   @Override
   public void handleEntityEvent(byte flag) {
      if (flag != 60) {
         super.handleEntityEvent(flag);
      }
   }

   @Override
   public void baseTick() {
      // HeadEntityCache.spawnFor and syncMainHand run before the side split, so the held item
      // follows the synced weapon data on the client as well.
      super.baseTick();
      Level level = this.level();
      HeadEntityCache.spawnFor(this);
      this.syncMainHand();
      if (level.isClientSide()) {
         this.updateLean();
      } else {
         // speakDelay-- compares before it decrements. With delaySpeak(3) the checks see 3, 2, 1
         // and then 0, so the war cry fires on the fourth tick.
         if (this.speakPending && this.speakDelay-- <= 0) {
            this.speakPending = false;
            // Without a match or an assigned team the pending cry is dropped, because speakPending
            // was already cleared. Otherwise the cry uses the faction of the bot's side and sets a
            // 60-tick voice cooldown.
            if (this.match != null && this.assignedTeam != null) {
               WarCryAbility.playWarCry(this.match, this.assignedTeam.isAxis() ? this.match.getAxisFaction() : this.match.getAlliesFaction(), this, this.getUUID());
               this.setVoiceCooldown(60);
            }
         }

         // Entries leave the map when the target is null or fails isAlive, or once the tracker
         // reports ready.
         this.threats
            .entrySet()
            .removeIf(
               entry -> {
                  LivingEntity living = entry.getKey();
                  TargetTracker.TrackedTarget tracked = entry.getValue();
                  if (living != null && living.isAlive()) {
                     // The view cone widens up close: a target 10 blocks away is checked against
                     // 120 degrees, and one 20 blocks away against 90.
                     int fovDegrees = this.distanceTo(living) < 16.0F ? 120 : 90;
                     // Seeing the target resets its cooldown and adds a tracked tick, while losing
                     // sight only ticks the cooldown down.
                     if (this.hasLineOfSight(living) && MatchUtil.isInFieldOfView(this, living, fovDegrees)) {
                        tracked.resetCooldown();
                        tracked.incrementTicks();
                     } else {
                        tracked.tickCooldown();
                     }

                     return tracked.isReady();
                  } else {
                     return true;
                  }
               }
            );
         // Strafe becomes the largest tracked time in seconds; for example, 30 ticks gives 1.5,
         // and with no threats it is 0.
         float maxProgress = 0.0F;

         for (TargetTracker.TrackedTarget t : this.threats.values()) {
            float secs = (float)t.getTicksTracked() / 20.0F;
            if (secs > maxProgress) {
               maxProgress = secs;
            }
         }

         this.setStrafe(maxProgress);
         // Both voice timers stop at zero, and playVoiceLine reads them as gates.
         if (this.voiceLineCooldown > 0) {
            this.voiceLineCooldown--;
         }

         if (this.chatterCooldown > 0) {
            this.chatterCooldown--;
         }

         this.setKillCount(0);
         // The synced fire delay falls by one per server tick until it reaches zero.
         int fireDelayT = this.getFireDelay();
         if (fireDelayT > 0) {
            this.setFireDelay(fireDelayT - 1);
         }

         // This is a pre-decrement: after setVoiceCooldown(30) the synced cooldown is cleared on
         // the 30th tick, and a cooldown set to 0 is never counted.
         if (this.voiceDelayTicks > 0 && --this.voiceDelayTicks == 0) {
            this.setVoiceCooldown(0);
         }

         // Ties the synced name to assignedTeam, so a setTeam with another name is undone on the
         // next tick while a team is assigned.
         if (this.assignedTeam != null && !this.getTeam().equals(this.assignedTeam.getName())) {
            this.setTeam(this.assignedTeam.getName());
         }
      }
   }

   private void updateLean() {
      if (this.leanTimer > 0) {
         this.leanTimer--;
      }

      // toggleTicks++ compares the old value with a threshold rolled each tick (2 or 3), so
      // starting from 0 a flip takes three or four ticks; the counter pauses while the cooldown is
      // zero.
      if (this.getVoiceCooldown() > 0 && this.toggleTicks++ >= (Math.random() < 0.5 ? 2 : 3)) {
         this.toggleTicks = 0;
         this.leanToggled = !this.leanToggled;
      }

      // On each client tick a leaning bot has a 5% chance to straighten. An upright one has a 2%
      // chance to switch side and, half of those times, to start leaning, which is about 1% per
      // tick.
      if (Math.random() < (this.leaning ? 0.05F : 0.02F)) {
         this.resetLeanTimer();
         if (!this.leaning) {
            this.leanRight = !this.leanRight;
            if (Math.random() < 0.5) {
               this.leaning = true;
            }
         } else {
            this.leaning = false;
         }
      }

      // With a factor of 0.2 the angle goes 0, -0.2, -0.36, -0.488 toward -1 on a right lean, and
      // prevLeanAngle keeps the previous tick's value.
      float targetDir = this.leaning ? (this.leanRight ? -1.0F : 1.0F) : 0.0F;
      this.prevLeanAngle = this.leanAngle;
      this.leanAngle = Mth.lerp(0.2F, this.leanAngle, targetDir);
   }

   /**
    * The main hand shows the secondary weapon while switched and the primary otherwise, falling
    * back to the primary if the secondary is null. It is written only when it differs by
    * Objects.equals.
    */
   private void syncMainHand() {
      ItemStack primary = this.getPrimaryWeapon();
      ItemStack secondary = this.isSwitched() ? this.getSecondaryWeapon() : primary;
      if (secondary == null) {
         secondary = primary;
      }

      if (!Objects.equals(this.getItemInHand(InteractionHand.MAIN_HAND), secondary)) {
         this.setItemInHand(InteractionHand.MAIN_HAND, secondary);
      }
   }

   @Nonnull
   public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Override
   protected void defineSynchedData(SynchedEntityData.Builder builder) {
      // Every accessor declared above gets its default here. switched starts true for 10% of
      // instances and speakEnabled for 50%, each rolled when the entity is built.
      super.defineSynchedData(builder);
      builder.define(teamData, "");
      builder.define(displayName, "Bot");
      builder.define(aiming, false);
      builder.define(aggressive, false);
      builder.define(killCount, 0);
      builder.define(fireDelay, 0);
      builder.define(voiceCooldown, 0);
      builder.define(primaryWeapon, ItemStack.EMPTY);
      builder.define(secondaryWeapon, ItemStack.EMPTY);
      builder.define(switched, Math.random() < 0.1);
      builder.define(botClass, "rifleman");
      builder.define(speakEnabled, Math.random() < 0.5);
      // The race index defaults to the first constant, CAUCASIAN.
      builder.define(raceIndex, Race.CAUCASIAN.ordinal());
      builder.define(strafe, 0.0F);
      builder.define(spawnPos, new BlockPos(0, 0, 0));
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      // Lower numbers win. Several goals share priority 0 and run together when their flags don't
      // collide.
      // The medic and objective goals built here (MedicHealGoal, MoveToObjectiveGoal) drive BotEntity only.
      this.goalSelector.addGoal(2, new ReloadGoal(this));
      // The ranged attack at priority 3 ranks below reloading at 2, so reloading wins whenever
      // their flags collide.
      this.goalSelector.addGoal(3, new RangedAttackGoal2(this, 0.4F, 16.0F, 8.0F));
      this.goalSelector.addGoal(0, new FloatGoal(this));
      // The grenade-escape goal runs at speed 6 and shares the top priority with floating.
      this.goalSelector.addGoal(0, new ApproachEntityGoal(this, 6.0F));
      this.goalSelector.addGoal(0, new EvadeGrenadeGoal(this, 6.0F));
      // Retaliation targeting at priority 1 outranks the nearest-player and nearest-bot searches
      // at priority 5.
      this.targetSelector.addGoal(1, new HurtByTargetGoal(this, new Class[0]));
      this.targetSelector.addGoal(5, new NearestAttackableTargetGoal(this, Player.class, true));
      this.targetSelector.addGoal(5, new NearestAttackableTargetGoal(this, AlternateModelEntity.class, true));
   }

   @Override
   public boolean canAttack(LivingEntity other) {
      // Only living targets whose tickCount is above 40 are eligible.
      if (other.isAlive() && other.tickCount > 40) {
         // Another bot is a valid target only when it has an assigned team that differs from ours,
         // so an unassigned bot is never attacked.
         if (other instanceof AlternateModelEntity otherBot) {
            Team otherTeam = otherBot.getAssignedTeam();
            return otherTeam != null && !otherTeam.equals(this.getAssignedTeam());
         }

         // Players in creative mode or restricted by InteractionRules are excluded. In this bot's
         // own match a player is attackable unless they share its team; a player in another match,
         // or in none, is attackable once the earlier checks pass.
         if (other instanceof Player player) {
            if (player.isCreative()) {
               return false;
            }

            UUID uuid = player.getUUID();
            if (InteractionRules.isRestricted(player, PlayerDataManager.getPlayerData(uuid))) {
               return false;
            }

            Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
            if (match != null && match == this.match) {
               Team otherTeam = match.getMap().getPlayerTeam(uuid);
               return otherTeam == null || !otherTeam.equals(this.getAssignedTeam());
            }

            return true;
         }
      }

      return false;
   }

   // Bots ignore knockback
   public void knockback(double motionX, double motionY, double motionZ) {
   }

   @Override
   public void die(@Nonnull DamageSource source) {
      super.die(source);
      Level level = this.level();
      // 75% of deaths scream, and of those 1 in 1000 picks the Wilhelm scream. Explosion damage
      // replaces either one with the explosion scream.
      if (Math.random() < 0.75) {
         SoundEvent voice = this.random.nextInt(1000) == 0
            ? ModSounds.TEAM_SHARED_SCREAM_WILHELM.get()
            : ModSounds.TEAM_SHARED_SCREAM.get();
         this.playSound(source.is(DamageTypeTags.IS_EXPLOSION) ? Sounds.teamSharedScreamExplosion.get() : voice, 1.5F, this.voicePitch);
      }

      // Same-team bots within 8 blocks horizontally and 1 vertically of the bounding box each roll
      // below 0.2, a 20% chance, to call out an alert, provided they have a voice.
      List<AlternateModelEntity> nearbyBots = level.getEntitiesOfClass(AlternateModelEntity.class, this.getBoundingBox().inflate(8.0, 1.0, 8.0));

      for (AlternateModelEntity bot : nearbyBots) {
         if (bot != null
            && !bot.equals(this)
            && bot.getTeam().equals(this.getTeam())
            && !(Math.random() >= 0.2F)
            && !bot.getOptionalVoice().isEmpty()) {
            SoundProfile voice = bot.getOptionalVoice().get();
            bot.playVoiceLine(voice.getAlertSound());
         }
      }
   }

   @Override
   public boolean hurt(@Nonnull DamageSource source, float amount) {
      // A firearm hit makes the victim call out, and a shooting bot play its hit line, before the
      // damage goes through, whatever super.hurt returns.
      if (source instanceof FirearmDamageSource firearmSource) {
         this.getOptionalVoice().ifPresent(voice -> this.playVoiceLine(voice.getAlertSound()));
         if (firearmSource.getEntity() instanceof AlternateModelEntity shooter) {
            shooter.getOptionalVoice().ifPresent(voice -> shooter.playVoiceLine(voice.getHitSound()));
         }
      }

      return super.hurt(source, amount);
   }

   @Override
   @Nonnull
   public String getScoreboardName() {
      // The scoreboard name is the synced display name, which defaults to "Bot".
      return this.getBotName();
   }

   public void playVoiceLine(@Nonnull DeferredHolder<SoundEvent, SoundEvent> soundRegistryObject) {
      // There are two gates. A line containing "bot.go" needs chatterCooldown at zero and uses a
      // 15-tick voice cooldown, while other lines use 30, and any call past that check re-rolls
      // chatterCooldown. Sending then needs voiceLineCooldown at zero and restarts it at 40, so at
      // most one line goes out every 40 ticks.
      int delay = 30;
      String soundName = soundRegistryObject.get().toString();
      if (soundName.contains("bot.go")) {
         if (this.chatterCooldown > 0) {
            return;
         }

         delay = 15;
      }

      this.chatterCooldown = (int)(40.0 + 300.0 * Math.random());
      if (this.voiceLineCooldown <= 0) {
         this.voiceLineCooldown = 40;
         // The sound goes to the players of this bot's match with the entity id and pitch, and
         // setVoiceCooldown then marks the bot as talking for the chosen delay.
         PacketHandler.sendToPlayersIn(new EntitySoundData(this.getId(), soundRegistryObject, this.voicePitch), this.match);
         this.setVoiceCooldown(delay);
      }
   }

   public void resetLeanTimer() {
      this.leanTimer = 4;
   }

   public int getLeanTimer() {
      return this.leanTimer;
   }

   /** Tells the game, when it listens for its entities, that this bot came back. */
   public void respawn() {
      if (this.match instanceof EntityListener listener) {
         listener.onRespawn(this);
      }
   }

   @Override
   public void addAdditionalSaveData(@Nonnull CompoundTag tag) {
      // Saves the name, both weapons, the switched flag, class, respawn flag and team string under
      // keys that readAdditionalSaveData reads back; race, speak flag and spawn position are not
      // written.
      super.addAdditionalSaveData(tag);
      tag.putString("name", this.getBotName());
      tag.put("primary", this.getPrimaryWeapon().saveOptional(this.registryAccess()));
      tag.put("secondary", this.getSecondaryWeapon().saveOptional(this.registryAccess()));
      tag.putBoolean("switched", this.isSwitched());
      tag.putString("class", this.getBotClass());
      tag.putBoolean("respawn", this.respawnOnDeath);
      tag.putString("team", this.getTeam());
   }

   @Override
   public void readAdditionalSaveData(@Nonnull CompoundTag tag) {
      super.readAdditionalSaveData(tag);
      this.setDisplayName(tag.getString("name"));
      this.setPrimaryWeapon(ItemStack.parseOptional(this.registryAccess(), tag.getCompound("primary")));
      this.setSecondaryWeapon(ItemStack.parseOptional(this.registryAccess(), tag.getCompound("secondary")));
      this.setSwitched(tag.getBoolean("switched"));
      this.setBotClass(tag.getString("class"));
      this.respawnOnDeath = tag.getBoolean("respawn");
      this.setTeam(tag.getString("team"));
      // The Team object is re-linked only when a match is already set and its map knows the saved
      // team name, and assignTeam then rolls a new voice.
      if (this.match != null) {
         Team team = this.match.getMap().getTeam(this.getTeam());
         if (team != null) {
            this.assignTeam(this.match, team);
         }
      }
   }

   public ResourceLocation getSkinTexture(@Nonnull Game<?, ?, ?> match, String skinID) {
      // Builds the path through resolveSkin on the first lookup of a skin ID and reuses it
      // afterwards.
      return this.skinCache.computeIfAbsent(skinID, skin -> this.resolveSkin(match, skin));
   }

   @Nullable
   private ResourceLocation resolveSkin(@Nonnull Game<?, ?, ?> match, String skinID) {
      ResourceLocation result = null;
      Team team = match.getMap().getTeam(this.getTeam());
      if (team == null) {
         return null;
      }

      Appearance alliesFaction = match.getAlliesFaction();
      Appearance axisFaction = match.getAxisFaction();
      switch (team.getName()) {
         case "Allies":
            result = ResourceLocations.bfLocation(
               "textures/skins/game/nations/"
                  + alliesFaction.getTeam().getNationId()
                  + "/"
                  + alliesFaction.getSkin()
                  + "/"
                  + skinID
                  + ".png"
            );
            break;
         case "Axis":
            result = ResourceLocations.bfLocation(
               "textures/skins/game/nations/"
                  + axisFaction.getTeam().getNationId()
                  + "/"
                  + axisFaction.getSkin()
                  + "/"
                  + skinID
                  + ".png"
            );
      }

      return result;
   }

   public ResourceLocation getModelTexture() {
      // Built once: race index 1 (BLACK) with skin index 2 gives
      // textures/models/entities/bot/black/2.png. The race index must be a valid Race ordinal, and
      // a later race change keeps the old path.
      if (this.modelTexture == null) {
         this.modelTexture = ResourceLocations.bfLocation(
            "textures/models/entities/bot/" + Race.values()[this.getRaceIndex()].getRace() + "/" + this.getSkinIndex() + ".png"
         );
      }

      return this.modelTexture;
   }

   public boolean isLeanToggled() {
      return this.leanToggled;
   }

   public String getSoundPrefix() {
      return "default";
   }

   public Team getAssignedTeam() {
      return this.assignedTeam;
   }

   public void assignTeam(@Nonnull Game<?, ?, ?> match, @Nonnull Team team) {
      // Each call re-rolls the voice from the Axis or Allies faction's team, chosen by the team's
      // side; the synced team string is left for baseTick to update.
      this.assignedTeam = team;
      Appearance faction;
      if (team.isAxis()) {
         faction = match.getAxisFaction();
      } else {
         faction = match.getAlliesFaction();
      }

      this.botVoice = faction.getTeam().getRandomUnlock();
   }

   public boolean isSwitched() {
      return this.entityData.get(switched);
   }

   public void setSwitched(boolean switching) {
      this.entityData.set(switched, switching);
   }

   public void toggleSwitched() {
      // Flips which weapon syncMainHand puts in the main hand on the next tick.
      this.entityData.set(switched, !this.isSwitched());
   }

   public final float getStrafe() {
      return this.entityData.get(strafe);
   }

   public void setStrafe(float s) {
      // baseTick overwrites this on every server tick with the longest threat track time in
      // seconds.
      this.entityData.set(strafe, s);
   }

   public ItemStack getPrimaryWeapon() {
      return this.entityData.get(primaryWeapon);
   }

   public void setPrimaryWeapon(ItemStack stack) {
      this.entityData.set(primaryWeapon, stack);
   }

   public ItemStack getSecondaryWeapon() {
      return this.entityData.get(secondaryWeapon);
   }

   public void setSecondaryWeapon(ItemStack stack) {
      this.entityData.set(secondaryWeapon, stack);
   }

   public String getTeam() {
      return this.entityData.get(teamData);
   }

   public void setTeam(String team) {
      this.entityData.set(teamData, team);
   }

   public String getBotName() {
      return this.entityData.get(displayName);
   }

   public void setDisplayName(String name) {
      this.entityData.set(displayName, name);
   }

   public int getKillCount() {
      return this.entityData.get(killCount);
   }

   public void setKillCount(int kills) {
      this.entityData.set(killCount, kills);
   }

   public int getRaceIndex() {
      return this.entityData.get(raceIndex);
   }

   public void setRaceIndex(int i) {
      this.entityData.set(raceIndex, i);
   }

   public int getFireDelay() {
      return this.entityData.get(fireDelay);
   }

   public void setFireDelay(int delay) {
      this.entityData.set(fireDelay, delay);
   }

   public int getVoiceCooldown() {
      return this.entityData.get(voiceCooldown);
   }

   public void setVoiceCooldown(int cooldown) {
      // Also sets the local countdown in baseTick, which clears the synced value when it runs out.
      this.voiceDelayTicks = cooldown;
      this.entityData.set(voiceCooldown, cooldown);
   }

   public boolean isAiming() {
      return this.entityData.get(aiming);
   }

   public void setAiming(boolean isAiming) {
      this.entityData.set(aiming, isAiming);
   }

   public boolean isAggressive() {
      return this.entityData.get(aggressive);
   }

   public void setAggressive(boolean isAggressive) {
      this.entityData.set(aggressive, isAggressive);
   }

   public void setRespawnOnDeath(boolean respawn) {
      this.respawnOnDeath = respawn;
   }

   public boolean isRespawnOnDeath() {
      return this.respawnOnDeath;
   }

   public String getBotClass() {
      return this.entityData.get(botClass);
   }

   public void setBotClass(@Nonnull String name) {
      this.entityData.set(botClass, name);
   }

   public boolean isSpeakEnabled() {
      return this.entityData.get(speakEnabled);
   }

   public void setSpawnPos(BlockPos pos) {
      if (!this.entityData.get(spawnPos).equals(pos)) {
         this.entityData.set(spawnPos, pos);
      }
   }

   public BlockPos getSpawnPos() {
      return this.entityData.get(spawnPos);
   }

   public boolean isOnTeam(@Nonnull Player player) {
      // Finds the player's match through the mod instance rather than this bot's match, then
      // compares that map's team for the player with assignedTeam. It returns false when the
      // player is in no match or has no team.
      UUID playerUUID = player.getUUID();
      Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(playerUUID);
      if (match == null) {
         return false;
      } else {
         Team otherTeam = match.getMap().getPlayerTeam(playerUUID);
         return otherTeam != null && otherTeam.equals(this.assignedTeam);
      }
   }

   public Optional<SoundProfile> getOptionalVoice() {
      return Optional.ofNullable(this.botVoice);
   }

   /** The voice, under the name the goals use. */
   public Optional<SoundProfile> getPersonality() {
      return this.getOptionalVoice();
   }

   public void delaySpeak(int ticks) {
      // The war cry plays from baseTick once the delay runs out.
      this.speakPending = true;
      this.speakDelay = ticks;
   }
}
