package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A utility class for the client-side effects of firing a gun.
 * <p>
 * This class handles the following responsibilities:
 *
 * <ul>
 *   <li>Decrementing ammo, applying recoil and setting the cooldown when the local player fires</li>
 *   <li>Playing gun shot sounds with varying pitch and volume based on distance and perspective</li>
 *   <li>Managing both first-person and third-person sound playback</li>
 *   <li>Delaying sounds of other shooters based on their distance</li>
 *   <li>Handling special sounds for empty magazines and vehicle seats</li>
 *   <li>Replacing or fading out the previous sounds held for a shooter</li>
 *   <li>Spawning associated particle effects for shots</li>
 * </ul>
 *
 * Sounds of other shooters are positioned at the shot and scaled by distance, while the
 * local player's own first-person sounds are played as UI sounds without delay.
 */
public class GunSoundPlayer {

    /**
     * Multiplier of the distant volume component
     */
    private static final float MAX_SOUND_DISTANCE_NEAR = 12.0F;

    /**
     * Lower distance bound for the distant volume component
     */
    private static final float MIN_ATTENUATION_DISTANCE = 8.0F;

    /**
     * Upper distance bound for the distant volume component
     */
    private static final float MAX_ATTENUATION_DISTANCE = 96.0F;

    /**
     * Multiplier of the near volume component
     */
    private static final float DISTANCE_SCALE = 2.0F;

    /**
     * The volume level for full volume sounds (100%)
     */
    public static final float FULL_VOLUME = 1.0F;

    /**
     * The volume level for zero volume sounds (0%)
     */
    private static final float ZERO_VOLUME = 0.0F;

    private static final float PARTICLE_RANGE = 16F;

    /**
     * The number of times the local echo and delayed shot sounds are played
     */
    private static final int FIRE_SOUND_COUNT_A = 2;

    /**
     * The number of times the distant echo sound is played
     */
    private static final int FIRE_SOUND_COUNT_B = 4;

    /**
     * The number of muzzle particles to create for a shot
     */
    private static final int PARTICLE_COUNT = 6;

    private static final float MIN_AUDIBLE_VOLUME_NEAR = 1F / 5F;

    /**
     * Second multiplier of the near volume component
     */
    private static final float SCOPED_VOLUME_FACTOR = 0.25F;

    /**
     * Volume below which positional sounds of other shooters are skipped
     */
    public static final float MIN_AUDIBLE_VOLUME = 0.02F;

    public static final int DELAY_TICKS = 2;

    public static final float HALF_VOLUME = 0.5F;

    /**
     * Base pitch of the local shot sound
     */
    public static final float PITCH_BASE = 0.99F;

    /**
     * Pitch variation range of the local shot sound
     */
    public static final float PITCH_JITTER = 0.02F;

    /**
     * Handles the local player firing a weapon, responsible for orchestrating all effects.
     * This method coordinates:
     * <ul>
     *   <li>Ammo decrementing</li>
     *   <li>Shot particle effects based on the gun's fire mode</li>
     *   <li>Sound playback</li>
     *   <li>Sending entity shot traces, or spawning shot effects per pellet otherwise</li>
     *   <li>Recoil application</li>
     *   <li>Cooldown setting</li>
     * </ul>
     *
     * @param mc          The Minecraft client instance
     * @param random      The random number generator to use
     * @param gunContext  The gun context providing services and state
     * @param sndProvider The registry of sound holders
     * @param gun         The gun item being fired
     * @param player      The local player firing the weapon
     * @param level       The client level where the shot is occurring
     * @param stack       The item stack containing the gun
     */
    public static void onWeaponFired(
        @NotNull Minecraft mc,
        @NotNull Random random,
        @NotNull GunContext gunContext,
        @NotNull SoundSourceRegistry sndProvider,
        @NotNull GunItem gun,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @NotNull ItemStack stack
    ) {
        // Decrement ammo

        GunItem.setAmmo(stack, GunItem.getAmmo(stack) - 1);

        // Handle particles based on fire mode

        if (Minecraft.useFancyGraphics()) {

            // Only the "default" and "fire" modes spawn particles, and only with fancy graphics.
            switch (gun.getFireMode()) {
                case "default" -> ParticleQueue.PARTICLES.add(new ShotParticleFactory.DefaultShotParticle(random, 4));
                case "fire" -> ParticleQueue.PARTICLES.add(new ShotParticleFactory.FireShotParticle(4, random));
            }
        }

        // Play shot sounds

        playShotSounds(mc, gunContext, sndProvider, player, level, stack, gun, player.position(), true, GunItem.getAmmo(stack) <= 0, false, 0);

        // Process shot trace

        final ShotTrace shotTrace = gun.getShotTrace();
        // Entity hits are sent as a packet. Any other hit type spawns pellet effects locally.
        if (shotTrace.getHitType() == HitType.ENTITY) {

            PacketSender.send(new ShotPacket());
        } else {

            // Spawn shot effects for every pellet

            mc.crosshairPickEntity = null;

            // The base seed comes from the level's random source, not from the passed Random.
            final RandomSource source = level.random;
            final int gameTime = (int) level.getGameTime();
            final long seed = source.nextLong();
            int pelletCount = shotTrace.getPelletCount();

            for (int i = 0; i < pelletCount; ++i) {

                // Each pellet gets its own RandomSource seeded with seed + i, and the same value
                // is passed to spawn, so every pellet's effects follow from one drawn seed. With
                // seed S, pellet 0 uses S and pellet 3 uses S + 3.
                RandomSource random2 = RandomSource.create(seed + (long) i);
                var createdShotParticles = gunContext.createShotParticles(mc, sndProvider, gun.getShotType());
                createdShotParticles.spawn(gunContext, level, random2, random, player, gun, gameTime, seed + (long) i);
            }
        }

        // Apply recoil

        RecoilTracker.record(gun.getRecoil());

        // Set cooldown

        GunItem.cooldownTicks = 40;

        // Apply controller recoil if available

        RecoilController recoilController = gunContext.getRecoilController();
        if (recoilController != null) {

            float recoil = gun.getRecoilAmount();
            // Bipod recoil split: with multiplier m, BIPOD_ONLY applies m of the recoil,
            // NO_BIPOD_ONLY applies 1 - m, and ANY applies all of it.
            switch (gun.getBipodMode()) {
                case ANY:
                    recoilController.applyRecoil(recoil);
                    break;
                case BIPOD_ONLY:
                    recoilController.applyRecoil(recoil * BipodConstants.BIPOD_MULTIPLIER);
                    break;
                case NO_BIPOD_ONLY:
                    recoilController.applyRecoil(recoil * (1.0F - BipodConstants.BIPOD_MULTIPLIER));
                    break;
            }
        }
    }

    /**
     * Plays the shot sound and stores it in the sound holders.
     * This method handles:
     * <ul>
     *   <li>Determining appropriate pitch and volume for the sound</li>
     *   <li>Creating the appropriate sound instance based on perspective</li>
     *   <li>Fading out or stopping the previously held sound</li>
     *   <li>Updating sound holders and entities with the new sound</li>
     *   <li>Playing the sound with appropriate delay</li>
     * </ul>
     *
     * @param soundHolder The sound holder to play the sound for
     * @param sounds      The gun sounds to use
     * @param vec3        The position for the sound
     * @param entity      The entity associated with the sound
     * @param isLocal     Whether the sound should be played locally
     * @param manager     The sound manager
     * @param source      The random source for sound variation
     * @param delay       The delay before playing the sound
     * @param volume      The volume of the sound
     */
    private static void playSoundForHolder(
        @Nullable SoundHolder soundHolder,
        @NotNull GunSounds sounds,
        @NotNull Vec3 vec3,
        @Nullable Entity entity,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        int delay,
        float volume) {

        // Only remote sounds are dropped for low volume. A local shot sound plays at any volume.
        if (!isLocal && volume < MIN_AUDIBLE_VOLUME) {
            return;
        }

        final DeferredHolder<SoundEvent, SoundEvent> shotSound = sounds.getShotSound();

        if (shotSound == null) {
            return;
        }

        final SoundEvent shotSoundEvent = shotSound.get();

        final GunSoundInstance newSound;

        if (isLocal) {
            float pitch = PITCH_BASE + (PITCH_JITTER * source.nextFloat());
            // Local shots use MASTER with no attenuation, so distance never lowers their volume.
            // The zero coordinates therefore don't fade them. The pitch varies from 0.99 to 1.01.
            newSound = new GunSoundInstance(shotSoundEvent, SoundSource.MASTER, SoundInstance.Attenuation.NONE, volume, pitch, source, 0, 0, 0);
        } else {
            // Remote shots are positional with linear attenuation, and their pitch is fixed at 1
            // (FULL_VOLUME is 1.0).
            newSound = new GunSoundInstance(shotSoundEvent, SoundSource.PLAYERS, SoundInstance.Attenuation.LINEAR, volume, FULL_VOLUME, source, vec3.x, vec3.y, vec3.z);
        }

        // The sound already held is faded out when it is a GunSoundInstance and stopped at once
        // otherwise, before the new sound takes its place.
        if (soundHolder != null) {

            final GunSoundInstance currentSound = soundHolder.getSound();
            if (currentSound != null) {
                if (currentSound instanceof GunSoundInstance gunSoundInstance) {
                    gunSoundInstance.fadeOut();
                } else {
                    manager.stop(currentSound);
                }
            }

            soundHolder.setSound(newSound);
        }

        // An entity that holds sounds gets the same fade or stop and the same new instance as the
        // holder.
        if (entity instanceof SoundHoldingEntity ambientSoundHolder) {

            final AbstractSoundInstance currentSound = ambientSoundHolder.getSound();
            if (currentSound != null) {
                if (currentSound instanceof GunSoundInstance gunSoundInstance) {
                    gunSoundInstance.fadeOut();
                } else {
                    manager.stop(currentSound);
                }
            }

            ambientSoundHolder.setSound(newSound);
        }

        playSound(manager, newSound, isLocal, delay);
    }

    /**
     * Plays all sounds associated with a gun shot.
     * This is the main method for sound playback during weapon firing:
     * <ul>
     *   <li>Managing sound holders and entities</li>
     *   <li>Determining sound volumes and delays based on distance and perspective</li>
     *   <li>Playing various sound types:
     *     <ul>
     *       <li>Shot sounds for weapon firing</li>
     *       <li>Muzzle particles</li>
     *       <li>Empty magazine "dry fire" sounds</li>
     *       <li>Echo and distant sounds</li>
     *       <li>Special sounds for vehicle seats</li>
     *     </ul>
     *   </li>
     * </ul>
     *
     * @param mc          The Minecraft client instance
     * @param gunContext  The gun context providing services and state
     * @param sndProvider The registry of sound holders
     * @param player      The local player
     * @param level       The client level where the shot is occurring
     * @param stack       The item stack containing the gun
     * @param gun         The gun item being fired
     * @param vec3        The position where the shot originated
     * @param isLocal     Whether this is from the local player's gun
     * @param dryfire     Whether it's a "dry fire" (empty magazine)
     * @param quiet       Whether the muzzle and scope particles are skipped
     * @param entityId    The entity ID that fired the weapon
     */
    public static void playShotSounds(
        @NotNull Minecraft mc,
        @NotNull GunContext gunContext,
        @NotNull SoundSourceRegistry sndProvider,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @NotNull ItemStack stack,
        @NotNull GunItem gun,
        @NotNull Vec3 vec3,
        boolean isLocal,
        boolean dryfire,
        boolean quiet,
        int entityId
    ) {

        final SoundManager manager = mc.getSoundManager();
        final RandomSource source = RandomSource.create();

        Entity targetEntity = level.getEntity(entityId);
        // A remote shot whose shooter entity isn't loaded produces no sound or particles at all. A
        // local shot continues with a null entity.
        if (targetEntity == null && !isLocal) return;

        // In third person the local player's shot is heard like any other shooter's
        CameraType cameraType = mc.options.getCameraType();
        // A local shot seen in third person takes the remote path with the local player as the
        // shooter. It becomes positional and gets a distance-based delay.
        if (isLocal && !cameraType.isFirstPerson()) {
            isLocal = false;
            targetEntity = mc.player;
        }

        // When no shooter entity is given, the muzzle particles fall back to the local player's
        // eyes and head rotation.
        if (!quiet && gun.hasMuzzleFlash()) {
            spawnMuzzleParticles(mc, gunContext, player, level, targetEntity);
        }

        SoundHolder soundHolder = null;
        // Player shooters use their own holder, first-person local shots use the local holder, and
        // any other entity gets no holder. Volume and fade are reset to 1 and 20 ticks on every
        // shot.
        if (targetEntity instanceof final Player player2) {
            soundHolder = sndProvider.getSoundFor(player2);
            soundHolder.volume = 1F;
            soundHolder.setFadeTicks(20);
        } else if (isLocal) {
            soundHolder = sndProvider.getLocalSound(mc);
            soundHolder.volume = 1F;
            soundHolder.setFadeTicks(20);
        }

        final PlayerStats playerStats = gunContext.getPlayerStats();
        final GunSounds sounds = gun.getSounds(stack);

        final boolean hasImpactSound = gun.hasImpactSound();
        // The distance is measured to the local player's eyes, not their feet.
        final float distance = (float) vec3.distanceTo(player.getEyePosition());
        // Remote sounds are delayed by a tick count derived from distance. Local sounds are never
        // delayed.
        final int delay = isLocal ? 0 : MathUtil.roundDistance(distance);
        final float attenMaxDist = 16F;

        final float volume;
        final float volumeFar;

        if (isLocal) {
            volume = FULL_VOLUME;
        } else {

            // The constants multiply to 0.5 * remap(0, 16, distance). A remap of 1 gives 0.5, and
            // a remap of 0.04 gives 0.02, which is exactly MIN_AUDIBLE_VOLUME.
            volume = DISTANCE_SCALE * MathUtil.remap(0F, attenMaxDist, distance) * SCOPED_VOLUME_FACTOR;
        }

        // volumeFar = 12 * min(0.8, remap(8, 96, distance)), so it never exceeds 9.6. A remap
        // result of 0.5 gives 6. It is also computed for local shots, but the far and distant
        // paths only use it when the shot is not local.
        volumeFar = MAX_SOUND_DISTANCE_NEAR * Math.min(4F / 5F, MathUtil.remap(MIN_ATTENUATION_DISTANCE, MAX_ATTENUATION_DISTANCE, distance));

        // Outside the local branch, indoor is the result of the line-of-sight check one block
        // above the shot position's column.
        boolean indoor = LineOfSightUtil.hasLineOfSight(level, Mth.floor(vec3.x), Mth.floor(vec3.z), Mth.floor((float) vec3.y + 1F));
        boolean strongStability = false;

        if (isLocal) {

            // For the local player, indoor is replaced by low accuracy (0.4 or less), and
            // strongStability is set by stability of 0.5 or more. Both then steer sound choice in
            // playEntityHitSounds.
            indoor = playerStats.getAccuracy() <= 0.4F;
            strongStability = playerStats.getStability() >= 0.5F;

            final DeferredHolder<SoundEvent, SoundEvent> localShotSound = sounds.getLocalShotSound();

            if (localShotSound != null) {
                mc.getSoundManager().play(SimpleSoundInstance.forUI(localShotSound.get(), 1F, FULL_VOLUME));
            }
        }

        if (hasImpactSound) {
            GunSoundPlayer.playImpactSounds(
                mc,
                soundHolder,
                sounds,
                player,
                vec3,
                isLocal,
                manager,
                source,
                targetEntity,
                volume,
                volumeFar,
                delay,
                indoor,
                strongStability
            );
        }

        playSoundForHolder(soundHolder, sounds, vec3, targetEntity, isLocal, manager, source, delay, volume);

        // Scope smoke only appears for remote shooters with an active scope, and only when the
        // shot is not quiet.
        if (targetEntity != null && gun.getScope(stack).isActive() && !isLocal && !quiet) {
            // FULL_VOLUME and ZERO_VOLUME serve here as the plain numbers 1 and 0. The unit x
            // vector, rotated by pitch and then by -(head yaw + 90°), points one block along the
            // shooter's look direction.
            Vec3 eyeVec = new Vec3(FULL_VOLUME, ZERO_VOLUME, ZERO_VOLUME).zRot(targetEntity.getXRot() * (float) (Math.PI / 180.)).yRot(-(targetEntity.getYHeadRot() + 90) * (float) (Math.PI / 180.));
            Vec3 pos = targetEntity.getEyePosition().add(eyeVec);
            ParticleSpawner.spawn(mc, gunContext, level, ParticleRegistry.MUZZLE_SMOKE.get(), pos.x, pos.y, pos.z, ZERO_VOLUME, ZERO_VOLUME, ZERO_VOLUME);
        }

        if (dryfire) {
            final DeferredHolder<SoundEvent, SoundEvent> drySound = sounds.getDryFireSound();
            if (drySound != null) {

                final SoundEvent dryfireSound = drySound.get();
                SimpleSoundInstance dryfireSoundInstance;

                if (isLocal) {

                    dryfireSoundInstance = SimpleSoundInstance.forUI(dryfireSound, 1F, FULL_VOLUME);
                } else {

                    dryfireSoundInstance = new SimpleSoundInstance(dryfireSound, SoundSource.PLAYERS, volume, FULL_VOLUME, source, vec3.x, vec3.y, vec3.z);
                }

                // Dry fire always plays one tick later, whether the shot is local or remote.
                manager.playDelayed(dryfireSoundInstance, 1);
            }
        }

        if (targetEntity != null) {

            if (!isLocal) {

                // Remote shooters also play the gun's own sounds, oriented by the shooter's body
                // yaw.
                gun.playSounds(sounds, mc, level, vec3, targetEntity.getYRot());
            }
        }

        final DeferredHolder<SoundEvent, SoundEvent> holder = sounds.getLocalShotSound();
        if (holder != null && !isLocal) {

            // For remote shooters the local shot sound is also played at the shot position, using
            // the near volume.
            level.playLocalSound(vec3.x, vec3.y, vec3.z, holder.get(), SoundSource.PLAYERS, volume, 1F, false);
        }

        // Vehicle sounds need the local player in a vehicle, and the shot must be local or from a
        // passenger of that same vehicle.
        Entity vehicleEntity = player.getVehicle();
        if (vehicleEntity instanceof VehicleEntity vehicle) {

            if (isLocal || targetEntity != null && vehicleEntity.hasPassenger(targetEntity)) {

                // A local shot looks up the local player's seat, and a remote shot looks up the
                // shooter's seat.
                SeatState seat = vehicle.getSeatState(isLocal ? player : targetEntity);
                if (seat != null && seat.canShoot) {

                    // volume2 ranges from 0.8 to 1.2. It is passed as the pitch in both forUI
                    // calls.
                    var volume2 = 0.80F + 0.40F * source.nextFloat();
                    // The vehicle shot plays 8 ticks late at volume 0.2.
                    manager.playDelayed(SimpleSoundInstance.forUI(SoundRegistry.VEHICLE_SHOT.get(), volume2, 0.2F), 8);

                    DeferredHolder<SoundEvent, SoundEvent> passengerSound = sounds.getPassengerSound();
                    if (passengerSound != null) {

                        // The passenger sound plays at once, with the near volume as its volume.
                        manager.play(SimpleSoundInstance.forUI(passengerSound.get(), volume2, volume));
                    }
                }
            }
        }
    }

    /**
     * Spawns muzzle effect particles in a line in front of the shooter,
     * positioned and oriented based on the shooter's head rotation.
     *
     * @param mc         The Minecraft client instance
     * @param gunContext The gun context providing services and state
     * @param player     The local player, used when there is no shooter entity
     * @param level      The client level where the particles will be spawned
     * @param shooter    The entity firing the weapon, or null to use the local player
     */
    private static void spawnMuzzleParticles(
        @NotNull Minecraft mc,
        @NotNull GunContext gunContext,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @Nullable Entity shooter
    ) {

        Vec3 eyePos2 = shooter != null ? shooter.getEyePosition() : player.getEyePosition();
        float headYRot = shooter != null ? shooter.getYHeadRot() : player.getYHeadRot();
        float headXRot = shooter != null ? shooter.getXRot() : player.getXRot();
        float xRot = (headXRot + 90) * (float) (Math.PI / 180.);
        float yRot = -headYRot * (float) (Math.PI / 180.);

        for (int i = 0; i < PARTICLE_COUNT; i++) {

            // Particles sit 1.4 + 0.85 * i blocks out. For the six particles that gives 1.4, 2.25,
            // 3.1, 3.95, 4.8 and 5.65 blocks.
            Vec3 offset = new Vec3(1.4F + (0.85F * i), ZERO_VOLUME, ZERO_VOLUME);
            // Undoing the +90 and -90 offsets leaves a rotation by the head pitch and by -(yaw +
            // 90°). This turns the x axis into the head's look direction, so the particles lie on
            // a line straight ahead of the eyes.
            offset = offset.zRot(xRot - (float) (Math.PI / 2.)).yRot(yRot - (float) (Math.PI / 2.));
            Vec3 pos = eyePos2.add(offset);
            ParticleSpawner.spawn(mc, gunContext, level, ParticleRegistry.SMOKE_PUFF.get(), pos.x, pos.y, pos.z, ZERO_VOLUME, ZERO_VOLUME, ZERO_VOLUME);
        }
    }

    /**
     * Plays the layered sounds of a gun shot:
     * <ul>
     *   <li>Close, far and suppressed sounds of the shooter</li>
     *   <li>Delayed and distant sounds</li>
     *   <li>Echo sounds</li>
     *   <li>The local click sound</li>
     *   <li>Line of sight or tail sounds</li>
     *   <li>The delayed far tail sound of other shooters</li>
     * </ul>
     *
     * @param minecraft      The Minecraft client instance
     * @param soundHolder    The sound holder to associate the sound with
     * @param sounds         The gun sounds to use
     * @param player         The local player
     * @param vec3           The position where the shot originated
     * @param isLocal        Whether this is from the local player's gun
     * @param manager        The sound manager
     * @param randomSource   The random source for sound variation
     * @param optionalEntity The entity that fired the shot, or null
     * @param volume         The volume of the immediate sound component
     * @param volumeFar      The volume of the distant sound component
     * @param delay          The delay before playing certain sounds
     * @param isIndoors      Whether the shot is treated as indoors
     * @param quiet          Whether the local player's stability is high
     */
    public static void playImpactSounds(
        @Nonnull Minecraft minecraft,
        @Nullable SoundHolder soundHolder,
        @NotNull GunSounds sounds,
        @NotNull LocalPlayer player,
        @NotNull Vec3 vec3,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        @Nullable Entity optionalEntity,
        float volume,
        float volumeFar,
        int delay,
        boolean isIndoors,
        boolean quiet
    ) {

        // Order of layers: close/far and default, then distant or delayed, then echo, and the
        // click only for local shots.
        playEntityHitSounds(optionalEntity, soundHolder, sounds, vec3, manager, randomSource, volume, volumeFar, delay, isLocal, isIndoors, quiet);
        playDistantSounds(sounds, vec3, isLocal, manager, randomSource, volume, volumeFar, delay);
        playEchoSounds(manager, randomSource, vec3, isLocal, volume, delay);
        if (isLocal) playClickSound(manager, sounds, randomSource);

        // When reached from playShotSounds, the else branch only runs for first-person local
        // shots, because remote shots without an entity return earlier.
        if (optionalEntity != null && !isLocal) {

            playLineOfSightSound(minecraft, sounds, player, vec3, manager, randomSource, optionalEntity, volumeFar, delay);
        } else {

            playTailSound(sounds, manager, volume, isLocal, delay);
            playTailRandomSound(sounds, manager, randomSource, volume, isLocal, delay);
        }

        DeferredHolder<SoundEvent, SoundEvent> tailDistantSound = sounds.getFarTailSound();
        if (!isLocal && tailDistantSound != null) {

            // The far tail starts one tick before the other delayed sounds and is skipped when
            // that leaves no delay. A delay of 5 plays it after 4 ticks, and a delay of 1 or 0
            // skips it.
            int i = 1, i2 = Math.max(0, delay - i);
            if (i2 > 0) {

                // Used as the pitch, so the far tail plays at 0.95 to 1.0 with volumeFar as its
                // volume.
                float volume2 = 0.95F + 0.05F * randomSource.nextFloat();
                playSound(manager, new SimpleSoundInstance(tailDistantSound.get(), SoundSource.PLAYERS, volumeFar, volume2, randomSource, vec3.x, vec3.y, vec3.z), false, i2);
            }
        }
    }

    /**
     * Plays the close, far and suppressed sounds of a shot.
     * This method handles:
     * <ul>
     *   <li>Choosing sounds by perspective, environment and stability</li>
     *   <li>Adding spatial and distance-based audio effects</li>
     *   <li>Scheduling the stop of the previously held sounds</li>
     * </ul>
     *
     * @param optionalEntity The entity that fired the shot, or null
     * @param soundHolder    The sound holder to associate the sound with
     * @param sounds         The gun sounds to use
     * @param vec3           The position where the shot originated
     * @param manager        The sound manager
     * @param randomSource   The random source for sound variation
     * @param volume         The volume of the immediate sound component
     * @param volumeFar      The volume of the distant sound component
     * @param delay          The delay before playing certain sounds
     * @param isLocal        Whether this is from the local player's gun
     * @param isIndoors      Whether the shot is treated as indoors
     * @param quiet          Whether the local player's stability is high
     */
    private static void playEntityHitSounds(
        @Nullable Entity optionalEntity,
        @Nullable SoundHolder soundHolder,
        @NotNull GunSounds sounds,
        @NotNull Vec3 vec3,
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        float volume,
        float volumeFar,
        int delay,
        boolean isLocal,
        boolean isIndoors,
        boolean quiet
    ) {
        float minVolumeEntityHit = FULL_VOLUME;
        // The pitch takes one of five steps: 0.85, 0.88, 0.91, 0.94 or 0.97. It is drawn even when
        // no sound ends up playing, and the close/far and default sounds share it.
        float pitchEntityHit = 0.85F + 0.03F * randomSource.nextInt(5);

        // Only remote shooters with a positive far volume reach the close, far and suppressed
        // sounds.
        if (!isLocal && volumeFar > ZERO_VOLUME) {
            // Indoor shots use the far sound, outdoor shots the close sound. Both play at the far
            // volume.
            DeferredHolder<SoundEvent, SoundEvent> holderCloseFar = isIndoors ? sounds.getFarSound() : sounds.getCloseSound();
            if (holderCloseFar != null) {
                playSound(manager, new SimpleSoundInstance(holderCloseFar.get(), SoundSource.PLAYERS, volumeFar, pitchEntityHit, randomSource, vec3.x, vec3.y, vec3.z), false, delay);
            }

            if (!isIndoors) {
                DeferredHolder<SoundEvent, SoundEvent> holderSuppressed = sounds.getSuppressedSound();

                if (holderSuppressed != null) {

                    // forUI takes the pitch before the volume, so this plays at pitch 1 with
                    // volume volumeFar / 12, which equals min(0.8, remap). It is a non-positional
                    // sound.
                    SimpleSoundInstance suppressedSound = SimpleSoundInstance.forUI(holderSuppressed.get(), minVolumeEntityHit, volumeFar / MAX_SOUND_DISTANCE_NEAR);

                    if (soundHolder != null) {
                        SimpleSoundInstance lastTail = soundHolder.getLastTail();
                        if (lastTail != null) {
                            // The previous tail is stopped with the same delay the new tail is
                            // played with, and the holder then keeps only the newest tail.
                            PacketDispatcher.send(new SoundStopPacket(delay, lastTail));
                        }

                        soundHolder.setTail(suppressedSound);
                    }

                    playSound(manager, suppressedSound, false, delay);
                }
            }
        }

        // This uses a strict > against MIN_AUDIBLE_VOLUME, while the echo uses >=. A volume of
        // exactly 0.02 therefore plays the echo but not this sound.
        if (volume > MIN_AUDIBLE_VOLUME || isLocal) {

            // High stability picks the impact sound, otherwise the passenger sound. This only
            // matters for local indoor shots.
            DeferredHolder<SoundEvent, SoundEvent> holderEntityStable = quiet ? sounds.getImpactSound() : sounds.getPassengerSound();
            // Sound choice: indoors and local uses the stable sound, indoors and remote the
            // distant tail, outdoors and local the echo, and outdoors and remote the crack.
            DeferredHolder<SoundEvent, SoundEvent> holderEntityDefault = isIndoors ? (isLocal ? holderEntityStable : sounds.getTailDistantSound()) : (isLocal ? sounds.getEchoSound() : sounds.getCrackSound());

            if (holderEntityDefault != null) {

                SimpleSoundInstance defaultSound = new SimpleSoundInstance(holderEntityDefault.get(), SoundSource.PLAYERS, volume, pitchEntityHit, randomSource, vec3.x, vec3.y, vec3.z);

                if (soundHolder != null) {
                    SimpleSoundInstance lastSound = soundHolder.getLastSound();
                    if (lastSound != null) {
                        // Same replacement rule as the tail. The old default sound is stopped
                        // after the new sound's delay, then replaced in the holder.
                        PacketDispatcher.send(new SoundStopPacket(delay, lastSound));
                    }

                    soundHolder.setLastSound(defaultSound);
                }

                if (optionalEntity instanceof SoundHoldingEntity ambientSoundHolder) {

                    SimpleSoundInstance lastSound = ambientSoundHolder.getLastSound();
                    if (lastSound != null) {
                        // The shooting entity keeps its own last sound separately from the holder,
                        // so both are stopped and replaced.
                        PacketDispatcher.send(new SoundStopPacket(delay, lastSound));
                    }

                    ambientSoundHolder.setLastSound(defaultSound);
                }

                playSound(manager, defaultSound, isLocal, delay);
            }
        }
    }

    /**
     * Plays the delayed shot sound for the local player, or the distant sound for other shooters.
     *
     * @param sounds       The gun sounds to use
     * @param vec3         The position where the shot originated
     * @param isLocal      Whether this is from the local player's gun
     * @param manager      The sound manager
     * @param randomSource The random source for sound variation
     * @param volume       The base volume for the sound
     * @param volumeFar    The distant volume for the sound
     * @param delay        The delay before playing certain sounds
     */
    private static void playDistantSounds(
        @NotNull GunSounds sounds,
        @NotNull Vec3 vec3,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        float volume,
        float volumeFar,
        int delay
    ) {

        if (isLocal) {

            DeferredHolder<SoundEvent, SoundEvent> delayedShotSound = sounds.getDelayedShotSound();

            if (delayedShotSound != null) {

                SoundEvent soundEvent = delayedShotSound.get();

                // Plays FIRE_SOUND_COUNT_A separate instances at pitch 1 with the given volume.
                // They play immediately because the sound is local.
                for (int i = 0; i < FIRE_SOUND_COUNT_A; i++) {

                    playSound(manager, SimpleSoundInstance.forUI(soundEvent, FULL_VOLUME, volume), true, delay);
                }
            }
        }

        // Distant sounds need a positive far volume and are only played for remote shooters.
        if (!isLocal && volumeFar > ZERO_VOLUME) {

            DeferredHolder<SoundEvent, SoundEvent> distantSound = sounds.getDistantSound();
            if (distantSound != null) {

                playSound(manager, new SimpleSoundInstance(distantSound.get(), SoundSource.PLAYERS, volumeFar, FULL_VOLUME, randomSource, vec3.x, vec3.y, vec3.z), false, delay);
            }
        }
    }

    /**
     * Plays echo effect sounds of a gun shot.
     *
     * @param manager      The sound manager
     * @param randomSource The random source for sound variation
     * @param vec3         The position where the shot originated
     * @param isLocal      Whether this is from the local player's gun
     * @param volume       The volume for the sound
     * @param delay        The delay before playing certain sounds
     */
    private static void playEchoSounds(
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        @NotNull Vec3 vec3,
        boolean isLocal,
        float volume,
        int delay
    ) {

        if (isLocal) {

            for (int i = 0; i < FIRE_SOUND_COUNT_A; i++) {

                // Local shots play two echo clicks immediately. Remote shots play four positional
                // echo shots after the delay.
                playSound(manager, SimpleSoundInstance.forUI(SoundRegistry.ECHO_CLICK.get(), FULL_VOLUME, FULL_VOLUME), true, 0);
            }
        } else if (volume >= MIN_AUDIBLE_VOLUME) {

            for (int i = 0; i < FIRE_SOUND_COUNT_B; i++) {

                playSound(manager, new SimpleSoundInstance(SoundRegistry.ECHO_SHOT.get(), SoundSource.PLAYERS, volume, FULL_VOLUME, randomSource, vec3.x, vec3.y, vec3.z), false, delay);
            }
        }
    }

    /**
     * Plays the click sound effect for a local gun shot.
     *
     * @param manager      The sound manager
     * @param sounds       The gun sounds to use
     * @param randomSource The random source for sound variation
     */
    private static void playClickSound(
        @NotNull SoundManager manager,
        @NotNull GunSounds sounds,
        @NotNull RandomSource randomSource) {
        final DeferredHolder<SoundEvent, SoundEvent> localClickSound = sounds.getClickSound();
        if (localClickSound == null) {
            return;
        }

        // forUI takes the pitch first, so the click plays at a pitch of 0.9 to 1.1 and a fixed
        // volume of 0.25.
        float pitchVariation = 0.9F + 0.2F * randomSource.nextFloat(); // 0.90 to 1.10
        manager.play(SimpleSoundInstance.forUI(localClickSound.get(), pitchVariation, 0.25F));
    }

    /**
     * Plays the tail effect sound of a gun shot.
     *
     * @param sounds  The gun sounds to use
     * @param manager The sound manager
     * @param volume  The volume for the sound
     * @param isLocal Whether this is from the local player's gun
     * @param delay   The delay before playing the sound
     */
    private static void playTailSound(
        @NotNull GunSounds sounds,
        @NotNull SoundManager manager,
        float volume,
        boolean isLocal,
        int delay) {

        // A volume that isn't positive plays no tail. Local shots always pass with volume 1.
        if (volume <= ZERO_VOLUME) {
            return;
        }

        DeferredHolder<SoundEvent, SoundEvent> tailSound = sounds.getTailSound();
        if (tailSound != null) {

            playSound(manager, SimpleSoundInstance.forUI(tailSound.get(), FULL_VOLUME, volume), isLocal, delay);
        }
    }

    /**
     * Plays a random variation of the tail effect sound of a gun shot.
     *
     * @param sounds       The gun sounds to use
     * @param manager      The sound manager
     * @param randomSource The random source for sound variation
     * @param volume       The volume for the sound
     * @param isLocal      Whether this is from the local player's gun
     * @param delay        The delay before playing the sound
     */
    private static void playTailRandomSound(
        @NotNull GunSounds sounds,
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        float volume,
        boolean isLocal,
        int delay) {

        if (volume <= ZERO_VOLUME) {
            return;
        }

        DeferredHolder<SoundEvent, SoundEvent> tailRandomSound = sounds.getTailRandomSound();
        if (tailRandomSound == null) {
            return;
        }

        float pitchVariation = 0.9F + 0.2F * randomSource.nextFloat(); // 0.90 to 1.10.
        playSound(manager, SimpleSoundInstance.forUI(tailRandomSound.get(), pitchVariation, volume), isLocal, delay);
    }

    /**
     * Plays the line of sight sound effect when the local player can see the shooter.
     *
     * @param minecraft    The Minecraft client instance
     * @param sounds       The gun sounds to use
     * @param player       The local player
     * @param vec3         The position where the shot originated
     * @param manager      The sound manager
     * @param randomSource The random source for sound variation
     * @param target       The entity that fired the shot
     * @param volumeFar    The distant volume for the sound
     * @param delay        The delay before playing the sound
     */
    private static void playLineOfSightSound(
        @Nonnull Minecraft minecraft,
        @NotNull GunSounds sounds,
        @NotNull LocalPlayer player,
        @NotNull Vec3 vec3,
        @NotNull SoundManager manager,
        @NotNull RandomSource randomSource,
        @NotNull Entity target,
        float volumeFar,
        int delay) {

        // Needs fancy graphics and an unobstructed view of the shooter from the local player.
        if (!Minecraft.useFancyGraphics() || !player.hasLineOfSight(target)) {
            return;
        }

        final DeferredHolder<SoundEvent, SoundEvent> lineOfSightSound = sounds.getLineOfSightSound();
        if (lineOfSightSound == null) {
            return;
        }

        SoundEvent soundEvent = lineOfSightSound.get();
        // The far volume is scaled by the shooter's distance factor relative to the main camera.
        float lookVolume = volumeFar * LineOfSightUtil.getDistanceFactor(target, minecraft.gameRenderer.getMainCamera());

        playSound(manager, new SimpleSoundInstance(soundEvent, SoundSource.PLAYERS, lookVolume, FULL_VOLUME, randomSource, vec3.x, vec3.y, vec3.z), false, delay);
    }

    /**
     * Plays a sound, delayed unless it is local or the delay is not positive.
     *
     * @param manager The sound manager
     * @param sound   the sound instance
     * @param isLocal Whether the sound is played without delay
     * @param delay   The delay before playing the sound
     */
    public static void playSound(
        @NotNull SoundManager manager,
        @NotNull AbstractSoundInstance sound,
        boolean isLocal,
        int delay) {

        // A local sound ignores any delay, and a delay of zero or less also plays at once.
        if (isLocal || delay <= 0) {
            manager.play(sound);
        } else {

            manager.playDelayed(sound, delay);
        }
    }
}
