/*
 * Handles the client side of a gun shot. fireWeapon runs for the local shooter: it adds camera
 * shake, runs spawnShotEffects, simulates every pellet from a seed, sends the hits to the server
 * and applies recoil. spawnShotEffects also runs for other shooters. It adds a flash light in dark
 * spots, muzzle smoke and a flash on the shooter's player context, then a set of sounds whose
 * gain, radius and delay come from the distance to the local player. Each sound instance is stored
 * on the player context or game entity, so a stop packet or fade-out can be sent for the previous
 * one when a new shot starts. Flicker state is kept per source id in a static map shared by all
 * calls.
 */
package com.cyvovia.blockfront;

import foundry.veil.api.client.render.light.data.PointLightData;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ShotEffects {
   private static final float LIGHT_SKY_THRESHOLD = 12.0F;
   private static final float FALLOFF_START = 8.0F;
   private static final float FALLOFF_END = 96.0F;
   private static final float DOUBLE_SCALE = 2.0F;
   private static final float UNIT_SCALE = 1.0F;
   private static final float ZERO_FLOAT = 0.0F;
   private static final float FALLOFF_RANGE = 16.0F;
   private static final int TRIPLE_COUNT = 3;
   private static final int DOUBLE_COUNT = 2;
   private static final int MUZZLE_PARTICLE_COUNT = 6;
   private static final float SOUND_BASE_GAIN = 0.2F;
   private static final float QUARTER_GAIN = 0.25F;
   private static final float MIN_AUDIBLE_GAIN = 0.02F;
   private static final int PAIR_COUNT = 2;
   private static final float HALF_GAIN = 0.5F;
   private static final float NEAR_FULL_GAIN = 0.99F;
   private static final float MIN_ECHO_GAIN = 0.02F;
   @NotNull
   private static final Vec3 RECOIL_OFFSET = new Vec3(1.75, (double)-0.2F, (double)0.0F);
   @NotNull
   private static final Int2ObjectMap<ShotEffects.FlickerState> FLICKER_STATES = new Int2ObjectOpenHashMap();
   private static final float DISTANT_GAIN_DIVISOR = 12.0F;
   private static final float EFFECT_RANGE = 32.0F;

   /**
    * Decides whether this shot gets a flash light. Without a rate limit every shot does. With a
    * rate limit, shots no more than resetTicks apart alternate. Example with resetTicks 2 and
    * shots at ticks 100, 101, 102 and 103: tick 100 creates a fresh state and lights; 101 sees
    * toggled true, so it flips it to false and returns false; 102 lights; 103 does not.
    */
   private static boolean shouldFlicker(int key, long time, @NotNull FlashLight light) {
      if (!light.isRateLimited()) {
         return true;
      } else {
         ShotEffects.FlickerState state = (ShotEffects.FlickerState)FLICKER_STATES.get(key);
         int resetTicks = light.getRateLimitResetTicks();
         // lastToggleTick is moved on every rapid shot, so the gap is measured from the previous
         // shot, not from the first one. A longer gap, or no entry yet, starts over with a lit
         // shot.
         if (state != null && time - state.lastToggleTick <= (long)resetTicks) {
            boolean wasToggled = state.toggled;
            state.toggled = !wasToggled;
            state.lastToggleTick = time;
            return !wasToggled;
         } else {
            FLICKER_STATES.put(key, new ShotEffects.FlickerState(time, true));
            return true;
         }
      }
   }

   /**
    * Runs when the local player fires. The order is the onFire hook, then camera shake (fancy
    * graphics only), then local effects, then pellet simulation, then the packet, then the weapon
    * id, cooldown and recoil.
    */
   public static void fireWeapon(@NotNull Minecraft minecraft, @NotNull Random random, @NotNull ClientModManager modManager, @NotNull ClientContext context, @NotNull GunItem gun, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull ItemStack stack) {
      WeaponUtil.onFire(gun);
      if (Minecraft.useFancyGraphics()) {
         // Any screen effect type other than these two adds no camera effect.
         switch (gun.getScreenEffectType()) {
            case "default":
               ClientEffects.activeEffects.add(new CameraEffect.DefaultEffect(random, 4));
               break;
            case "fire":
               ClientEffects.activeEffects.add(new CameraEffect.FireEffect(4, random));
         }
      }

      // firstPerson is true, so spawnShotEffects goes ahead whether or not id 0 resolves to an
      // entity. Sound playback follows the mute setting.
      spawnShotEffects(minecraft, modManager, context, player, level, stack, gun, player.getEyePosition(), true, !WeaponUtil.isSoundMuted(), false, 0);
      ShotData shotData = gun.getShotData();
      long gameTime = level.getGameTime();
      List<ShotSpreadEntry> spreadEntries;
      // Entity-sourced shots simulate nothing on the client, and the packet carries an empty
      // spread list.
      if (shotData.getHitSourceType() == HitSourceType.ENTITY) {
         spreadEntries = List.of();
      } else {
         minecraft.crosshairPickEntity = null;
         // The seed comes from the player UUID and the game tick. Pellet i uses seed + i for both
         // its RandomSource and the processor, so with seed S and three pellets the values are S,
         // S+1 and S+2. This makes each pellet's spread reproducible from the UUID, tick and
         // index.
         long seed = SeedHasher.hash(player.getUUID(), gameTime);
         int pelletCount = shotData.getPelletCount();
         spreadEntries = new ObjectArrayList(pelletCount);
         ShotProcessor processor = modManager.getShotProcessor(minecraft, context);

         for(int i = 0; i < pelletCount; ++i) {
            RandomSource source = RandomSource.create(seed + (long)i);
            ProjectileManager.ActiveShot activeShot = processor.simulateShot(modManager, level, player, gun, gun.getProjectileConfig(), shotData, source, random, gameTime, seed + (long)i, i);
            // List.copyOf takes a snapshot of this pellet's hit lists for the packet.
            spreadEntries.add(new ShotSpreadEntry(i, List.copyOf(activeShot.shot.getEntityHits()), List.copyOf(activeShot.shot.getBlockHits())));
         }
      }

      // The packet reads WeaponRegistry.activeWeaponId before setActive on the next lines changes
      // it.
      WeaponShotPacket packet = new WeaponShotPacket(player.getEyePosition(), new Vec2(player.getXRot(), player.getYRot()), NetworkPhase.SHOOT, WeaponRegistry.activeWeaponId, gameTime, spreadEntries);
      PacketSender.sendToServer(packet);
      WeaponRegistry.setActive(gun.getWeaponId());
      GunItem.shotCooldownTicks = 40;
      // Recoil applies only to tracked players with server info. ANY adds the full value.
      // BIPOD_ONLY scales it by deploy progress and NO_BIPOD_ONLY by the remainder. With recoil
      // 2.0 and progress 0.25, those give 0.5 and 1.5.
      if (PlayerListContext.isTracked(player)) {
         ServerInfo serverInfo = modManager.getServerInfo();
         if (serverInfo != null) {
            float baseValue = gun.getRecoil();
            switch (gun.getRecoilMode()) {
               case ANY:
                  serverInfo.addRecoil(baseValue);
                  break;
               case BIPOD_ONLY:
                  serverInfo.addRecoil(baseValue * BipodTracker.deployProgress);
                  break;
               case NO_BIPOD_ONLY:
                  serverInfo.addRecoil(baseValue * (1.0F - BipodTracker.deployProgress));
            }
         }

      }
   }

   /**
    * Third-person echoes under 0.02 gain are skipped. In first person the echo plays unattenuated
    * on MASTER at the origin, with pitch between 0.99 and 1.01. Otherwise it is placed at vec with
    * linear attenuation. The one new instance replaces the previous echo on both the player
    * context and the game entity, and the older echo is faded out, or stopped if it is not a
    * fade-out sound.
    */
   private static void playEchoSounds(@Nullable PlayerListContext playerList, @NotNull SoundEventGroup group, @NotNull Vec3 vec, @Nullable Entity entity, boolean firstPerson, @NotNull SoundManager manager, @NotNull RandomSource source, int delay, float volume) {
      if (firstPerson || !(volume < 0.02F)) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> holder = group.getEchoSound();
         if (holder != null) {
            SoundEvent event = holder.get();
            FadeOutSoundInstance sound;
            if (firstPerson) {
               float pitch = 0.99F + 0.02F * source.nextFloat();
               sound = new FadeOutSoundInstance(event, SoundSource.MASTER, SoundInstance.Attenuation.NONE, volume, pitch, source, (double)0.0F, (double)0.0F, (double)0.0F);
            } else {
               sound = new FadeOutSoundInstance(event, SoundSource.PLAYERS, SoundInstance.Attenuation.LINEAR, volume, 1.0F, source, vec.x, vec.y, vec.z);
            }

            if (playerList != null) {
               @Nullable FadeOutSoundInstance previous = playerList.getEchoSound();
               if (previous != null) {
                  previous.fadeOut();
               }

               playerList.setEchoSound(sound);
            }

            if (entity instanceof GameEntity gameEntity) {
               @Nullable AbstractSoundInstance instance = gameEntity.getEchoSound();
               if (instance != null) {
                  if (instance instanceof FadeOutSoundInstance prev) {
                     prev.fadeOut();
                  } else {
                     manager.stop(instance);
                  }
               }

               gameEntity.setEchoSound(sound);
            }

            playSound(manager, sound, firstPerson, delay);
         }
      }
   }

   /**
    * The lookup by entityId is skipped when noEntity is set; the id is then used only as the
    * flicker key. Nothing runs when the entity is missing unless the call is first person or
    * noEntity.
    */
   public static void spawnShotEffects(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientContext context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull ItemStack stack, @NotNull GunItem gun, @NotNull Vec3 vec, boolean firstPerson, boolean playSounds, boolean noEntity, int entityId) {
      SoundManager soundManager = minecraft.getSoundManager();
      RandomSource source = RandomSource.create();
      Entity entity = noEntity ? null : level.getEntity(entityId);
      if (entity != null || firstPerson || noEntity) {
         // A first-person call made while the camera is not in first person is treated as third
         // person from the local player, so its sounds get positions, delays and distance gain.
         if (firstPerson && !minecraft.options.getCameraType().isFirstPerson()) {
            firstPerson = false;
            entity = minecraft.player;
         }

         Entity shooter = entity != null ? entity : player;
         int sourceId = noEntity ? entityId : shooter.getId();
         FlashLight light = gun.getFlashLight();
         // The flash appears only where sky light times getSkyDarken(1.0F) is at most 12. Because
         // of the && short-circuit, shouldFlicker and its stored state are touched only when this
         // brightness test passes.
         if (level.getBrightness(LightLayer.SKY, BlockPos.containing(vec)) * level.getSkyDarken(1.0F) <= 12.0F && shouldFlicker(sourceId, level.getGameTime(), light)) {
            // Unless noEntity is set, the light sits 1.5 blocks out along the shooter's pitch and
            // head yaw. The yaw is offset by 90 degrees here, unlike the smoke and sound offsets.
            Vec3 lightPos = vec.add(noEntity ? Vec3.ZERO : (new Vec3((double)1.5F, (double)0.0F, (double)0.0F)).zRot(shooter.getXRot() * ((float)Math.PI / 180F)).yRot(-(shooter.getYHeadRot() + 90.0F) * ((float)Math.PI / 180F)));
            // One random factor scales both lights, so their brightness changes together within
            // the range zero to the base value.
            float randomFactor = source.nextFloat();
            int color = light.getColor();
            boolean occlusion = LightSettings.occlusionEnabled;
            TimedLightManager.addLight((new PointLightData()).setOcclusionEnabled(occlusion).setPosition(lightPos.x, lightPos.y, lightPos.z).setBrightness(light.getSurroundingBrightness() * randomFactor).setRadius(light.getSurroundingRadius()).setColor(color), 1);
            TimedLightManager.addLight((new PointLightData()).setOcclusionEnabled(occlusion).setPosition(lightPos.x, lightPos.y, lightPos.z).setBrightness(light.getPrimaryBrightness() * randomFactor).setRadius(light.getPrimaryRadius()).setColor(color), 1);
         }

         // entity may be null here in first person; spawnMuzzleParticles then uses the local
         // player's eye and rotation.
         if (!noEntity && gun.hasMuzzleSmoke()) {
            spawnMuzzleParticles(minecraft, modManager, player, level, entity);
         }

         // From here on vec is the shifted origin. The light above used the unshifted one, and
         // every distance, gain and sound position below uses the shifted one.
         if (entity != null) {
            float xRot = entity.getXRot();
            float yHeadRot = entity.getYHeadRot();
            vec = vec.add(RECOIL_OFFSET.zRot((xRot + 90.0F) * ((float)Math.PI / 180F) - ((float)Math.PI / 2F)).yRot(-(yHeadRot + 15.0F) * ((float)Math.PI / 180F) - ((float)Math.PI / 2F)));
         }

         @Nullable PlayerListContext playerList = null;
         // A shooting player, or the local context in first person, gets a full flash for 20
         // ticks. Other entities leave playerList null, so no sound instances are stored on a
         // context.
         if (entity instanceof Player shooterPlayer) {
            playerList = context.getPlayerContext(shooterPlayer);
            playerList.flashIntensity = 1.0F;
            playerList.setFlashTicks(20);
         } else if (firstPerson) {
            playerList = context.getLocalContext(minecraft);
            playerList.flashIntensity = 1.0F;
            playerList.setFlashTicks(20);
         }

         WeaponAimState weaponAim = modManager.getWeaponAimState();
         SoundEventGroup group = gun.getSoundGroup(stack);
         float distance = (float)vec.distanceTo(player.getEyePosition());
         // Delay is zero in first person. Otherwise MathUtil.getSoundDelay turns the distance into
         // a delay.
         int delay = firstPerson ? 0 : MathUtil.getSoundDelay(distance);
         float ratio = MathUtil.inverseLerp(0.0F, 16.0F, distance);
         // Third-person volume is 2 × ratio × 0.25, which is half the ratio: a ratio of 0.5 gives
         // 0.25.
         float volume = firstPerson ? 1.0F : 2.0F * ratio * 0.25F;
         // The 0.8 cap keeps the radius at most 9.6. A ratio of 0.5 gives 12 × 0.5 = 6.
         float radius = 12.0F * Math.min(0.8F, MathUtil.inverseLerp(8.0F, 96.0F, distance));
         // Third-person occlusion checks cover at the block above the origin. In first person it
         // is replaced by the aim exposure (at most 0.4 counts as occluded), and steadiness of at
         // least 0.5 picks the steady sound variant.
         boolean occluded = GameUtils.isCovered(level, Mth.floor(vec.x), Mth.floor(vec.z), Mth.floor((float)vec.y + 1.0F));
         boolean holdSteady = false;
         if (firstPerson) {
            occluded = weaponAim.getExposure() <= 0.4F;
            holdSteady = weaponAim.getSteadiness() >= 0.5F;
            @Nullable DeferredHolder<SoundEvent, SoundEvent> uiHolder = group.getActionSound();
            if (uiHolder != null) {
               // This first-person action sound does not check playSounds or volume.
               minecraft.getSoundManager().play(SimpleSoundInstance.forUI(uiHolder.get(), 1.0F, 1.0F));
            }
         }

         if (gun.hasShotSounds()) {
            playWeaponSounds(minecraft, playerList, group, player, vec, firstPerson, soundManager, source, entity, volume, radius, delay, occluded, holdSteady);
         }

         // Echoes are not gated by playSounds; only the subsonic below is.
         playEchoSounds(playerList, group, vec, entity, firstPerson, soundManager, source, delay, volume);
         if (playSounds && (firstPerson || !(volume < 0.02F))) {
            @Nullable DeferredHolder<SoundEvent, SoundEvent> subsonicHolder = group.getSubsonicSound();
            if (subsonicHolder != null) {
               SoundEvent event = subsonicHolder.get();
               // The subsonic sound is delayed one tick on both paths. It plays as a UI sound in
               // first person and at the origin otherwise.
               soundManager.playDelayed(firstPerson ? SimpleSoundInstance.forUI(event, 1.0F, 1.0F) : new SimpleSoundInstance(event, SoundSource.PLAYERS, volume, 1.0F, source, vec.x, vec.y, vec.z), 1);
            }
         }

         // Distant effects are third person only and within 32 blocks. They use the entity's eye
         // and yaw, or the origin and yaw 0 when noEntity is set.
         if (!firstPerson && distance <= 32.0F) {
            if (entity != null) {
               gun.playDistantEffect(group, minecraft, level, entity.getEyePosition(), entity.getYRot());
            } else if (noEntity) {
               gun.playDistantEffect(group, minecraft, level, vec, 0.0F);
            }
         }

         @Nullable DeferredHolder<SoundEvent, SoundEvent> suppressedHolder = group.getActionSound();
         // The action sound reused as a world sound: third person only, at gain of at least 0.02,
         // placed at the entity's eye or at the origin.
         if ((entity != null || noEntity) && suppressedHolder != null && !firstPerson && !(volume < 0.02F)) {
            Vec3 soundPos = entity != null ? entity.getEyePosition() : vec;
            level.playLocalSound(soundPos.x, soundPos.y, soundPos.z, suppressedHolder.get(), SoundSource.PLAYERS, volume, 1.0F, false);
         }

         Entity vehicle = player.getVehicle();
         // This depends on the local player's vehicle. It applies to first-person shots or to a
         // shooter riding the same mounted entity, so entity is non-null whenever it is used on
         // the next line.
         if (vehicle instanceof MountedEntity mounted && (firstPerson || entity != null && vehicle.hasPassenger(entity))) {
            MountedWeaponState weaponState = mounted.getWeaponState(firstPerson ? player : entity);
            if (weaponState != null && weaponState.enclosed) {
                  // One pitch between 0.8 and 1.2 is shared by the 8-tick-delayed echo at volume
                  // 0.2 and the indoor sound, which plays at the shot volume.
                  float pitch = 0.8F + 0.4F * source.nextFloat();
                  soundManager.playDelayed(SimpleSoundInstance.forUI(Sounds.VEHICLE_SHOT_ECHO.get(), pitch, 0.2F), 8);
                  @Nullable DeferredHolder<SoundEvent, SoundEvent> vehicleHolder = group.getFirstPersonIndoorSound();
                  if (vehicleHolder != null) {
                     soundManager.play(SimpleSoundInstance.forUI(vehicleHolder.get(), pitch, volume));
                  }
               }
            }
      }
   }

   /**
    * Spawns six smoke particles with zero velocity along the look line, from 1.4 to 1.4 + 0.85 × 5
    * = 5.65 blocks out. A null entity falls back to the local player's eye and rotation.
    */
   private static void spawnMuzzleParticles(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @Nullable Entity entity) {
      Vec3 vec = entity != null ? entity.getEyePosition() : player.getEyePosition();
      float yHeadRot = entity != null ? entity.getYHeadRot() : player.getYHeadRot();
      float xRot = entity != null ? entity.getXRot() : player.getXRot();

      for(int i = 0; i < 6; ++i) {
         Vec3 particlePos = vec.add((new Vec3(1.4F + 0.85F * (float)i, (double)0.0F, (double)0.0F)).zRot((xRot + 90.0F) * ((float)Math.PI / 180F) - ((float)Math.PI / 2F)).yRot(-yHeadRot * ((float)Math.PI / 180F) - ((float)Math.PI / 2F)));
         ParticleSpawner.spawn(minecraft, modManager, level, (SimpleParticleType)ParticleRegistry.MUZZLE_SMOKE.get(), particlePos.x, particlePos.y, particlePos.z, (double)0.0F, (double)0.0F, (double)0.0F);
      }

   }

   /**
    * Plays in fixed order: the main shot, layers, casings, and in first person the snap. After
    * that, a third-person shooter with a known entity gets the line-of-sight sound. Every other
    * case (first person, or no entity) gets the head and detail sounds.
    */
   public static void playWeaponSounds(@Nonnull Minecraft minecraft, @Nullable PlayerListContext playerList, @NotNull SoundEventGroup group, @NotNull LocalPlayer player, @NotNull Vec3 vec, boolean firstPerson, @NotNull SoundManager manager, @NotNull RandomSource source, @Nullable Entity entity, float volume, float radius, int delay, boolean occluded, boolean holdSteady) {
      playShotSound(entity, playerList, group, vec, manager, source, volume, radius, delay, firstPerson, occluded, holdSteady);
      playLayeredSounds(group, vec, firstPerson, manager, source, volume, radius, delay);
      playCasingSounds(manager, source, vec, firstPerson, volume, delay);
      if (firstPerson) {
         playSnapSound(manager, group, source);
      }

      if (entity != null && !firstPerson) {
         playLineOfSightSound(minecraft, group, player, vec, manager, source, entity, radius, delay);
      } else {
         playHeadSound(group, manager, volume, firstPerson, delay);
         playRandomPitchSound(group, manager, source, volume, firstPerson, delay);
      }

      @Nullable DeferredHolder<SoundEvent, SoundEvent> wetHoldSteadyHolder = group.getReverbSound();
      if (!firstPerson && wetHoldSteadyHolder != null) {
         // the reverb tail trails the main shot by one tick less than its delay
         int reverbOffset = 1;
         int wetDelay = Math.max(0, delay - reverbOffset);
         // The reverb plays only when delay is at least 2, so shots with delay 0 or 1 get none. It
         // uses radius as its volume and a pitch between 0.95 and 1.0.
         if (wetDelay > 0) {
            float pitch = 0.95F + 0.05F * source.nextFloat();
            playSound(manager, new SimpleSoundInstance(wetHoldSteadyHolder.get(), SoundSource.PLAYERS, radius, pitch, source, vec.x, vec.y, vec.z), false, wetDelay);
         }
      }

   }

   private static void playSnapSound(@NotNull SoundManager manager, @NotNull SoundEventGroup group, @NotNull RandomSource source) {
      @Nullable DeferredHolder<SoundEvent, SoundEvent> snapHolder = group.getSnapSound();
      if (snapHolder != null) {
         float pitch = 0.9F + 0.2F * source.nextFloat();
         // forUI takes pitch then volume, so the snap plays at pitch 0.9 to 1.1 and volume 0.25.
         manager.play(SimpleSoundInstance.forUI(snapHolder.get(), pitch, 0.25F));
      }
   }

   /**
    * dist receives the shot volume. In first person, three immediate UI casing sounds play. In
    * third person, two positioned casings play at volume × 2.5 with one shared pitch, so 0.25
    * gives 0.625. Below 0.02 there are none.
    */
   private static void playCasingSounds(@NotNull SoundManager manager, @NotNull RandomSource source, @NotNull Vec3 vec, boolean firstPerson, float dist, int delay) {
      if (firstPerson) {
         for(int i = 0; i < 3; ++i) {
            playSound(manager, SimpleSoundInstance.forUI(Sounds.CASING_FIRST_PERSON.get(), 1.0F, 1.0F), true, 0);
         }
      } else if (!(dist < 0.02F)) {
         float pitch = 0.9F + 0.1F * source.nextFloat();

         for(int i = 0; i < 2; ++i) {
            playSound(manager, new SimpleSoundInstance(Sounds.CASING.get(), SoundSource.PLAYERS, dist * 2.5F, pitch, source, vec.x, vec.y, vec.z), false, delay);
         }
      }

   }

   private static void playShotSound(@Nullable Entity entity, @Nullable PlayerListContext playerList, @NotNull SoundEventGroup group, @NotNull Vec3 vec, @NotNull SoundManager manager, @NotNull RandomSource source, float volume, float radius, int delay, boolean firstPerson, boolean occluded, boolean holdSteady) {
      float baseGain = 1.0F;
      // nextInt(5) gives five pitch steps: 0.85, 0.88, 0.91, 0.94 and 0.97.
      float pitch = 0.85F + 0.03F * (float)source.nextInt(5);
      // The distant layer is third person only and needs a positive radius. Occlusion picks the
      // indoor or outdoor distant sound.
      if (!firstPerson && radius > 0.0F) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> shotSubsonicHolder = occluded ? group.getIndoorDistantSound() : group.getDistantSound();
         if (shotSubsonicHolder != null) {
            playSound(manager, new SimpleSoundInstance(shotSubsonicHolder.get(), SoundSource.PLAYERS, radius, pitch, source, vec.x, vec.y, vec.z), false, delay);
         }

         if (!occluded) {
            @Nullable DeferredHolder<SoundEvent, SoundEvent> shotSubsonicDistHolder = group.getDistantTailSound();
            if (shotSubsonicDistHolder != null) {
               // The tail is unattenuated at volume radius / 12, at most 0.8 because radius is
               // capped at 9.6.
               SimpleSoundInstance instance = SimpleSoundInstance.forUI(shotSubsonicDistHolder.get(), 1.0F, radius / 12.0F);
               if (playerList != null) {
                  @Nullable SimpleSoundInstance prev = playerList.getDistantSound();
                  if (prev != null) {
                     // The stop packet for the previous distant tail carries this shot's delay.
                     PacketDispatcher.post(new StopSoundPacket(delay, prev));
                  }

                  playerList.setDistantSound(instance);
               }

               playSound(manager, instance, false, delay);
            }
         }
      }

      // The strict > 0.02 here differs from the echo's "not below 0.02" test, so gain of exactly
      // 0.02 gets an echo but no main shot.
      if (volume > 0.02F || firstPerson) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> shotCrackHolder = holdSteady ? group.getFirstPersonIndoorSteadySound() : group.getFirstPersonIndoorSound();
         // Occluded first person uses the indoor crack (the steady variant when holdSteady).
         // Occluded third person uses the indoor shot. Open first person uses the first-person
         // shot, and open third person uses the plain shot.
         @Nullable DeferredHolder<SoundEvent, SoundEvent> soundEventHolder = occluded ? (firstPerson ? shotCrackHolder : group.getIndoorShotSound()) : (firstPerson ? group.getFirstPersonShotSound() : group.getShotSound());
         if (soundEventHolder != null) {
            // The sound is placed at vec even in first person. playSound then plays it at once and
            // ignores the delay.
            SimpleSoundInstance instance = new SimpleSoundInstance(soundEventHolder.get(), SoundSource.PLAYERS, volume, pitch, source, vec.x, vec.y, vec.z);
            if (playerList != null) {
               @Nullable SimpleSoundInstance prev = playerList.getShotSound();
               if (prev != null) {
                  PacketDispatcher.post(new StopSoundPacket(delay, prev));
               }

               playerList.setShotSound(instance);
            }

            if (entity instanceof GameEntity gameEntity) {
               SimpleSoundInstance prevShot = gameEntity.getShotSound();
               if (prevShot != null) {
                  PacketDispatcher.post(new StopSoundPacket(delay, prevShot));
               }

               gameEntity.setShotSound(instance);
            }

            playSound(manager, instance, firstPerson, delay);
         }
      }

   }

   /**
    * The first-person layer plays twice at the shot volume with no delay, since playSound skips
    * delays for first person. The third-person layer is positioned and uses radius as its volume.
    */
   private static void playLayeredSounds(@NotNull SoundEventGroup group, @NotNull Vec3 vec, boolean firstPerson, @NotNull SoundManager manager, @NotNull RandomSource source, float volume, float radius, int delay) {
      if (firstPerson) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> layerHolder = group.getFirstPersonLayerSound();
         if (layerHolder != null) {
            SoundEvent event = layerHolder.get();

            for(int i = 0; i < 2; ++i) {
               playSound(manager, SimpleSoundInstance.forUI(event, 1.0F, volume), true, delay);
            }
         }
      }

      if (!firstPerson && radius > 0.0F) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> lightningHolder = group.getLayerSound();
         if (lightningHolder != null) {
            playSound(manager, new SimpleSoundInstance(lightningHolder.get(), SoundSource.PLAYERS, radius, 1.0F, source, vec.x, vec.y, vec.z), false, delay);
         }
      }

   }

   private static void playHeadSound(@NotNull SoundEventGroup group, @NotNull SoundManager manager, float volume, boolean firstPerson, int delay) {
      // Zero or negative volume plays nothing; the same holds for the detail sound below.
      if (!(volume <= 0.0F)) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> holder = group.getHeadSound();
         if (holder != null) {
            playSound(manager, SimpleSoundInstance.forUI(holder.get(), 1.0F, volume), firstPerson, delay);
         }
      }
   }

   private static void playRandomPitchSound(@NotNull SoundEventGroup group, @NotNull SoundManager manager, @NotNull RandomSource source, float volume, boolean firstPerson, int delay) {
      if (!(volume <= 0.0F)) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> snapHolder = group.getDetailSound();
         if (snapHolder != null) {
            // The detail sound pitch is between 0.95 and 1.05.
            float pitch = 0.95F + 0.1F * source.nextFloat();
            playSound(manager, SimpleSoundInstance.forUI(snapHolder.get(), pitch, volume), firstPerson, delay);
         }
      }
   }

   private static void playLineOfSightSound(@Nonnull Minecraft minecraft, @NotNull SoundEventGroup group, @NotNull LocalPlayer player, @NotNull Vec3 vec, @NotNull SoundManager manager, @NotNull RandomSource source, @NotNull Entity entity, float radius, int delay) {
      // The near sound needs fancy graphics and line of sight from the local player. Its volume is
      // radius scaled by how the shooter sits in the camera view.
      if (Minecraft.useFancyGraphics() && player.hasLineOfSight(entity)) {
         @Nullable DeferredHolder<SoundEvent, SoundEvent> lightningNearHolder = group.getNearSound();
         if (lightningNearHolder == null) {
            return;
         }

         SoundEvent event = lightningNearHolder.get();
         float scaledRadius = radius * GameUtils.getViewFactor(entity, minecraft.gameRenderer.getMainCamera());
         playSound(manager, new SimpleSoundInstance(event, SoundSource.PLAYERS, scaledRadius, 1.0F, source, vec.x, vec.y, vec.z), false, delay);
      }

   }

   /**
    * Delays apply only to third-person sounds with a positive delay. Everything else, including
    * any delay passed with firstPerson true, plays at once.
    */
   public static void playSound(@NotNull SoundManager manager, @NotNull AbstractSoundInstance instance, boolean firstPerson, int delay) {
      if (!firstPerson && delay > 0) {
         manager.playDelayed(instance, delay);
      } else {
         manager.play(instance);
      }

   }

   /**
    * Per-source record of the last rate-limited flash tick and whether that shot lit.
    */
   private static final class FlickerState {
      long lastToggleTick;
      boolean toggled;

      FlickerState(long lastToggleTick, boolean toggled) {
         this.lastToggleTick = lastToggleTick;
         this.toggled = toggled;
      }
   }
}
