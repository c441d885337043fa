/*
 * Produces the client-side effects of a gun shot: muzzle flashes, point lights, muzzle particles
 * and a stack of layered sounds. For the local shooter it also simulates each pellet and sends the
 * hits to the server. playShotEffects is the local entry point: it records the shot, queues a
 * flash, voices the shot through spawnShotSounds, builds one HitGroup per pellet, sends a
 * ShootPacket, then applies recoil. spawnShotSounds, also reached through play, serves both the
 * local shooter and remote entities: it works out whether the listener is the shooter, adds
 * lights, moves the sound origin to the muzzle, derives delay and volumes from distance, and fans
 * out to the private helpers, most of which end in playSoundInstance. Shared state is the static
 * per-entity light cooldown map, plus per-player and per-bot sound slots whose previous instance
 * is faded or queued to stop when a new one replaces it.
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

public class GunFireEffects {

    /**
     * Upper bound on sky light at the shot position, scaled by the level's sky darkening; flash
     * lights are added only at or below it.
     */
    private static final float LIGHT_BRIGHTNESS_LIMIT = 12.0F;
    /**
     * Fade range in blocks for spreadVolume, used together with FAR_DISTANCE in a single
     * MathUtil.fadeOut call.
     */
    private static final float NEAR_DISTANCE = 8.0F;
    private static final float FAR_DISTANCE = 96.0F;
    private static final float MAX_SOUND_RANGE = 2.0F;
    private static final float UNIT_VOLUME = 1.0F;
    private static final float ZERO_VALUE = 0.0F;
    /**
     * Far end of the fade that gives the remote volume falloff, which starts at 0 blocks.
     */
    private static final float MAX_FALLOFF_DISTANCE = 16.0F;
    private static final int SOUND_REPEAT_COUNT = 3;
    private static final int ECHO_REPEAT_COUNT = 2;
    /**
     * Number of muzzle particles placed along the barrel, each 0.85 blocks farther out than the
     * one before.
     */
    private static final int MUZZLE_PARTICLE_COUNT = 6;
    /**
     * Volume of the vehicle foley arm sound.
     */
    private static final float SMALL_VOLUME = 0.2F;
    /**
     * Volume of the local spring tail sound.
     */
    private static final float QUARTER_VOLUME = 0.25F;
    private static final float AUDIBLE_THRESHOLD = 0.02F;
    private static final int TAIL_REPEAT_COUNT = 2;
    private static final float HALF_VOLUME = 0.5F;
    private static final float HIGH_PITCH_LIMIT = 0.99F;
    /**
     * Volume floor for remote sounds. Several layers are skipped when volume falls under it, while
     * local shots ignore it.
     */
    private static final float MIN_AUDIBLE_VOLUME = 0.02F;

    /**
     * Muzzle offset from the shooter's eye: 1.75 blocks along local x and 0.2 down. It is rotated
     * by pitch and yaw in spawnShotSounds before being added to the sound origin.
     */
    @NotNull
    private static final Vec3 MUZZLE_OFFSET = new Vec3(1.75, -0.2f, 0.0);

    /**
     * Tracks last light emission per entity for flash-effect flickering.
     */
    @NotNull
    private static final Int2ObjectMap<GunFireEffects.LightCooldown> lightCooldowns = new Int2ObjectOpenHashMap<>();
    /**
     * Divides spreadVolume to give the stop sound's UI volume; at the largest spreadVolume of 9.6
     * that comes to 0.8.
     */
    private static final float STOP_SOUND_VOLUME_DIVISOR = 12.0F;
    /**
     * Remote shooters farther than this many blocks from the listener spawn no impact effect.
     */
    private static final float IMPACT_RANGE = 32.0F;

    /**
     * Decides whether a flash light may be added for an entity at this tick. Non-glowing trails
     * always pass. For glowing trails, a shot within trail.getLayers() ticks of the stored
     * timestamp flips the stored flag and returns its new value; otherwise the entry is reset to
     * enabled. With layers 2 and shots at ticks 100, 101 and 102 the results are true, false,
     * true, so rapid fire alternates the light on and off.
     */
    private static boolean tryConsumeLightCooldown(int entityId, long time, @NotNull TrailSettings trail) {
        if (!trail.isGlowing()) {
            return true;
        }
        GunFireEffects.LightCooldown cooldown = lightCooldowns.get(entityId);
        int layers = trail.getLayers();
        // The timestamp moves on every toggle, so steady fire keeps alternating. A gap longer than
        // layers ticks starts again with the light on.
        if (cooldown != null && time - cooldown.timestamp <= (long) layers) {
            boolean enabled = cooldown.enabled;
            cooldown.enabled = !enabled;
            cooldown.timestamp = time;
            return !enabled;
        }
        lightCooldowns.put(entityId, new GunFireEffects.LightCooldown(time, true));
        return true;
    }

    /**
     * Plays client-side firing effects, sends the shot to the server and applies recoil.
     */
    public static void playShotEffects(
        @NotNull Minecraft minecraft,
        @NotNull Random random,
        @NotNull ClientModManager modManager,
        @NotNull ClientContext playerDataCache,
        @NotNull GunItem gun,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @NotNull ItemStack stack
    ) {
        ReloadTracker.recordShot(gun);
        // Muzzle flashes are queued only when fancy graphics are enabled.
        if (Minecraft.useFancyGraphics()) {
            // Only these two flash kinds produce a flash; any other value adds none.
            switch (gun.getMuzzleFlash()) {
                case "default" -> MuzzleFlashRenderer.FLASHES.add(new MuzzleFlash.DefaultFlash(random, 4));
                case "fire" -> MuzzleFlashRenderer.FLASHES.add(new MuzzleFlash.FireFlash(4, random));
            }
        }
        // Queried after recordShot has run. The result is passed as allowEcho, so the delayed
        // sound in spawnShotSounds plays only when hasClipAmmo returns false.
        boolean needsReload = !ReloadTracker.hasClipAmmo();
        // The local shot is voiced from the eye position with isLocal true, particles on and
        // entity id 0; spawnShotSounds resolves the shooter itself.
        spawnShotSounds(minecraft, modManager, playerDataCache, player, level, stack, gun, player.getEyePosition(), true, needsReload, false, 0);
        ShotDefinition shot = gun.getShotDefinition();
        long gameTime = level.getGameTime();
        List<HitGroup> groups;
        // Entity projectiles send an empty hit list and skip client simulation. Every other type
        // simulates each pellet here so that the packet carries its hits.
        if (shot.getType() == ProjectileType.ENTITY) {
            groups = List.of();
        } else {
            minecraft.crosshairPickEntity = null;
            // Pellet i uses seed baseSeed + i, both for its own RandomSource and as the seed
            // handed to simulateShot. Pellets therefore differ from each other, while each
            // pellet's seed depends only on the UUID hash, the game time and the index.
            long baseSeed = UuidHasher.hash(player.getUUID(), gameTime);
            int pellets = shot.getPellets();
            groups = new ObjectArrayList<>(pellets);
            ObservationCollector shots = modManager.getObservationCollector(minecraft, playerDataCache);
            for (int i = 0; i < pellets; i++) {
                RandomSource source = RandomSource.create(baseSeed + (long) i);
                ShotManager.Shot result = shots.simulateShot(modManager, level, player, gun, gun.getBehavior(), shot, source, random, gameTime, baseSeed + (long) i, i);
                // Each pellet's hit lists are copied into immutable lists right after its
                // simulation and stored in a HitGroup keyed by the pellet index.
                List<EntityHit> entities = List.copyOf(((ClientShotManager) result.behavior).getHitEntities());
                List<BlockHit> blocks = List.copyOf(((ClientShotManager) result.behavior).getHitBlocks());
                groups.add(new HitGroup(i, entities, blocks));
            }
        }
        // The packet carries the eye position, pitch and yaw, the current spread scale and sway
        // pitch, the game time used for the seeds, and the per-pellet hits.
        PacketSender.sendToServer(new ShootPacket(player.getEyePosition(), new Vec2(player.getXRot(), player.getYRot()), GunSpreadConfig.spreadScale, WeaponSwayTracker.swayPitch, gameTime, groups));
        // Sway recoil and the 40-tick fire cooldown apply to every shot. Only the gamemode recoil
        // below depends on being a survival player in a match.
        WeaponSwayTracker.applyRecoil(gun.getSwayPattern());
        GunItem.fireCooldown = 40;
        if (!ClientPlayerData.isSurvivalPlayer(player)) {
            return;
        }
        // Without a gamemode, no spread-based recoil is set.
        ClientGamemode<?, ?> match = modManager.getGamemode();
        if (match != null) {
            float spread = gun.getSpreadFactor();
            // The deploy amount weights the recoil. With spread 2 and deployAmount 0.25,
            // BIPOD_ONLY gives 0.5 and NO_BIPOD_ONLY gives 1.5.
            switch (gun.getBipodMode()) {
                case ANY -> match.setRecoil(spread);
                case BIPOD_ONLY -> match.setRecoil(spread * HeldItemTickHandler.deployAmount);
                case NO_BIPOD_ONLY -> match.setRecoil(spread * (1.0F - HeldItemTickHandler.deployAmount));
            }
        }
    }

    /**
     * Spawns all shot sounds, muzzle particles, and dynamic light for a gun effect.
     *
     * @param isLocal  true for first-person sound playback
     */
    /** {@link #spawnShotSounds} under the name the vehicle guns call. */
    public static void play(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientContext playerDataCache, @NotNull LocalPlayer player,
                            @NotNull ClientLevel level, @NotNull ItemStack stack, @NotNull GunItem gun, @NotNull Vec3 vec, boolean isLocal, boolean allowEcho, boolean skipParticles, int entityId) {
        spawnShotSounds(minecraft, modManager, playerDataCache, player, level, stack, gun, vec, isLocal, allowEcho, skipParticles, entityId);
    }

    /**
     * Does the sound, light and particle work shared by local and remote shots. vec starts as the
     * shot origin and is moved to the muzzle once a shooter entity is known; the light uses the
     * original vec, and every sound after that uses the moved one. isLocal means the listener is
     * the shooter in first person, which selects UI sounds with no delay. allowEcho gates the
     * delayed sound, and entityId names the remote shooter.
     */
    public static void spawnShotSounds(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager modManager,
        @NotNull ClientContext playerDataCache,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @NotNull ItemStack stack,
        @NotNull GunItem gun,
        @NotNull Vec3 vec,
        boolean isLocal,
        boolean allowEcho,
        boolean skipParticles,
        int entityId
    ) {
        SoundManager soundManager = minecraft.getSoundManager();
        // A fresh random source for this call drives all pitch jitter and the light brightness
        // factor.
        RandomSource source = RandomSource.create();
        Entity entity = level.getEntity(entityId);
        // A remote shot whose shooter is not loaded on this client produces nothing.
        if (entity == null && !isLocal) {
            return;
        }
        // In third person, the local shot is handled as a remote one fired by the local player, so
        // it gets positional sounds, distance volume and the muzzle offset.
        if (isLocal && !minecraft.options.getCameraType().isFirstPerson()) {
            isLocal = false;
            entity = minecraft.player;
        }
        // Falls back to the listener when no shooter was resolved, so the light cooldown is always
        // keyed to an entity id.
        Entity soundEntity = entity != null ? entity : player;
        TrailSettings trail = gun.getTrailSettings();
        if (level.getBrightness(LightLayer.SKY, BlockPos.containing(vec)) * level.getSkyDarken(1.0F) <= LIGHT_BRIGHTNESS_LIMIT
            && tryConsumeLightCooldown(soundEntity.getId(), level.getGameTime(), trail)) {
            // The light sits 1.5 blocks in front of vec, rotated by pitch about z and then by head
            // yaw plus 90 degrees about y.
            Vec3 lightPos = vec.add(
                new Vec3(1.5, 0.0, 0.0)
                    .zRot((entity != null ? entity.getXRot() : player.getXRot()) * Mth.DEG_TO_RAD)
                    .yRot(-((entity != null ? entity.getYHeadRot() : player.getYHeadRot()) + 90.0F) * Mth.DEG_TO_RAD)
            );
            // One random factor scales both lights, so they flicker together. The first light uses
            // the trail's alpha and fade distance; the second uses its thickness and length.
            float nextFloat = source.nextFloat();
            int color = trail.getColor();
            boolean occlusionEnabled = ClientState.occlusionEnabled;
            LightManager.addLight(
                new PointLightData()
                    .setOcclusionEnabled(occlusionEnabled)
                    .setPosition(lightPos.x, lightPos.y, lightPos.z)
                    .setBrightness(trail.getAlpha() * nextFloat)
                    .setRadius(trail.getFadeDistance())
                    .setColor(color),
                1
            );
            LightManager.addLight(
                new PointLightData()
                    .setOcclusionEnabled(occlusionEnabled)
                    .setPosition(lightPos.x, lightPos.y, lightPos.z)
                    .setBrightness(trail.getThickness() * nextFloat)
                    .setRadius(trail.getLength())
                    .setColor(color),
                1
            );
        }
        // Particles are placed from the shooter's eye position, not from vec.
        if (!skipParticles && gun.hasMuzzleParticles()) {
            spawnMuzzleParticles(minecraft, modManager, player, level, entity);
        }
        if (entity != null) {
            float xRot = entity.getXRot();
            float yHeadRot = entity.getYHeadRot();
            // When no entity was resolved, vec stays at the original origin. Otherwise the offset
            // is rotated by pitch and by head yaw plus 15 degrees.
            vec = vec.add(
                MUZZLE_OFFSET.zRot((Mth.DEG_TO_RAD * (xRot + 90.0F)) - (float) (Math.PI / 2)
                    ).yRot(-(yHeadRot + 15.0F) * Mth.DEG_TO_RAD - (float) (Math.PI / 2)
                )
            );
        }
        ClientPlayerData playerData = null;
        // A player shooter uses its own cached data, and a local shot with no player entity uses
        // the local data. For any other shooter, playerData stays null and the per-player sound
        // slots below are skipped. Either way the swing restarts and the backpack cooldown becomes
        // 20.
        if (entity instanceof Player shooter) {
            playerData = playerDataCache.getPlayerData(shooter);
            playerData.swingProgress = 1.0F;
            playerData.setBackpackCooldown(20);
        } else if (isLocal) {
            playerData = playerDataCache.getLocalData(minecraft);
            playerData.swingProgress = 1.0F;
            playerData.setBackpackCooldown(20);
        }
        CoverSampler cover = modManager.getCoverSampler();
        ImpactSounds sounds = gun.getImpactSounds(stack);
        // Distance runs from the muzzle-adjusted vec to the listener's eye.
        float distance = (float) vec.distanceTo(player.getEyePosition());
        // Remote sounds are delayed by a tick count that MathUtil.percentToHearts derives from
        // distance; local sounds start at once.
        int soundDelay = isLocal ? 0 : MathUtil.percentToHearts(distance);
        float falloff = MathUtil.fadeOut(0.0F, MAX_FALLOFF_DISTANCE, distance);
        // Remote volume is 2 × falloff × 0.25, which is half the falloff. A falloff of 0.4 gives
        // 0.2, and a falloff under 0.04 gives less than MIN_AUDIBLE_VOLUME, which silences the
        // source, delayed and main sounds. Local volume is fixed at 1.
        float volume = isLocal ? 1.0F : 2.0F * falloff * 0.25F;
        // spreadVolume is 12 times the 8-to-96-block fade, capped at 0.8 before scaling, so it
        // never exceeds 9.6. It drives the distant layers.
        float spreadVolume = 12.0F * Math.min(0.8F, MathUtil.fadeOut(NEAR_DISTANCE, FAR_DISTANCE, distance));
        // For remote shots, covered tests the block one above the floored origin through
        // BlockUtil.isBlockedAt, with the arguments passed as x, z, y.
        boolean covered = BlockUtil.isBlockedAt(level, Mth.floor(vec.x), Mth.floor(vec.z), Mth.floor((float) vec.y + 1.0F));
        boolean overhead = false;
        if (isLocal) {
            // Local shots replace that test with the cover sampler: covered at a cover ratio of
            // 0.4 or less, overhead at an overhead ratio of 0.5 or more. covered reaches
            // playEntitySounds as its suppressed flag.
            covered = cover.getCoverRatio() <= 0.4F;
            overhead = cover.getOverheadRatio() >= 0.5F;
            DeferredHolder holder = sounds.getMainSound();
            // The local main sound plays here as a UI sound; remote shooters get it further down,
            // at their eye position.
            if (holder != null) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI((SoundEvent) holder.get(), 1.0F, 1.0F));
            }
        }
        // Layered sounds depend on the gun, while the source sound below is tried for every shot.
        if (gun.hasLayeredSounds()) {
            playLayeredSounds(minecraft, playerData, sounds, player, vec, isLocal, soundManager, source, entity, volume, spreadVolume, soundDelay, covered, overhead);
        }
        playSourceSound(playerData, sounds, vec, entity, isLocal, soundManager, source, soundDelay, volume);
        // The delayed sound waits one tick. For remote shots it also needs an audible volume.
        if (allowEcho && (isLocal || volume >= MIN_AUDIBLE_VOLUME)) {
            DeferredHolder holder = sounds.getDelayedSound();
            if (holder != null) {
                SoundEvent event = (SoundEvent) holder.get();
                soundManager.playDelayed(
                    isLocal
                        ? SimpleSoundInstance.forUI(event, 1.0F, 1.0F)
                        : new SimpleSoundInstance(event, SoundSource.PLAYERS, volume, 1.0F, source, vec.x, vec.y, vec.z),
                    1
                );
            }
        }
        if (entity != null && !isLocal && distance <= IMPACT_RANGE) {
            gun.spawnImpact(sounds, minecraft, level, entity.getEyePosition(), entity.getYRot());
        }
        DeferredHolder holder = sounds.getMainSound();
        if (entity != null && holder != null && !isLocal && volume >= MIN_AUDIBLE_VOLUME) {
            Vec3 eyePosition = entity.getEyePosition();
            level.playLocalSound(eyePosition.x, eyePosition.y, eyePosition.z, (SoundEvent) holder.get(), SoundSource.PLAYERS, volume, 1.0F, false);
        }
        // Uses the listener's vehicle. It runs for local shots, or when the shooter rides that
        // same vehicle, and only if that shooter's seat anchor reports seated.
        Entity vehicle = player.getVehicle();
        if (vehicle instanceof Vehicle vehicle1) {
            if (isLocal || entity != null && vehicle.hasPassenger(entity)) {
                SeatAnchor seat = vehicle1.getSeatAnchor(isLocal ? player : entity);
                if (seat != null && seat.seated) {
                    // One pitch between 0.8 and 1.2 is shared by the foley sound, delayed 8 ticks
                    // at SMALL_VOLUME, and the close sound at the shot volume.
                    float pitch = 0.8F + 0.4F * source.nextFloat();
                    soundManager.playDelayed(SimpleSoundInstance.forUI(BlockfrontSounds.itemGunSharedFoleyArmSmg.get(), pitch, SMALL_VOLUME), 8);
                    holder = sounds.getCloseSound();
                    if (holder != null) {
                        soundManager.play(SimpleSoundInstance.forUI((SoundEvent) holder.get(), pitch, volume));
                    }
                }
            }
        }
    }

    /**
     * Spawns muzzle-flash particles at the gun's muzzle direction.
     */
    private static void spawnMuzzleParticles(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager modManager,
        @NotNull LocalPlayer player,
        @NotNull ClientLevel level,
        @Nullable Entity entity
    ) {
        Vec3 vec = entity != null ? entity.getEyePosition() : player.getEyePosition();
        float yHeadRot = entity != null ? entity.getYHeadRot() : player.getYHeadRot();
        float xRot = entity != null ? entity.getXRot() : player.getXRot();
        // Places particles at 1.4 + 0.85 × i blocks from the eye, that is 1.4, 2.25, 3.1, 3.95,
        // 4.8 and 5.65, rotated by pitch and head yaw and given zero velocity.
        for (int i = 0; i < MUZZLE_PARTICLE_COUNT; i++) {
            Vec3 particlePos = vec.add(
                new Vec3(1.4F + 0.85F * (float) i, 0.0, 0.0
                            ).zRot((Mth.DEG_TO_RAD * (xRot + 90.0F)) - (float) (Math.PI / 2)
                            ).yRot(-yHeadRot * Mth.DEG_TO_RAD - (float) (Math.PI / 2
                )));
            ParticleSpawner.spawn(minecraft, modManager, level, ModParticles.MUZZLE_FLASH.get(), particlePos.x, particlePos.y, particlePos.z, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Plays the layered gun sounds: shot, reverb, echo, tail and mechanical layers.
     */
    public static void playLayeredSounds(
        @Nonnull Minecraft minecraft,
        @Nullable ClientPlayerData playerData,
        @NotNull ImpactSounds sounds,
        @NotNull LocalPlayer player,
        @NotNull Vec3 vec,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        @Nullable Entity entity,
        float volume,
        float spreadVolume,
        int delay,
        boolean covered,
        boolean overhead
    ) {
        // Layers run in this order: entity, reverb, echo, then the local-only tail. Remote
        // shooters then get the occluded layer. Local calls and calls without an entity get the
        // mechanical and reverb tail layers instead.
        playEntitySounds(entity, playerData, sounds, vec, manager, source, volume, spreadVolume, delay, isLocal, covered, overhead);
        playReverbSounds(sounds, vec, isLocal, manager, source, volume, spreadVolume, delay);
        playEchoSounds(manager, source, vec, isLocal, volume, delay);
        if (isLocal) {
            playTailSound(manager, sounds, source);
        }
        if (entity != null && !isLocal) {
            playOccludedSound(minecraft, sounds, player, vec, manager, source, entity, spreadVolume, delay);
        } else {
            playMechanicalSound(sounds, manager, volume, isLocal, delay);
            playReverbTail(sounds, manager, source, volume, isLocal, delay);
        }
        // The echo sound plays only for remote shots with a delay of at least 2 ticks. It starts
        // one tick before the other layers, at spreadVolume and a pitch from 0.95 to 1.0.
        DeferredHolder holder = sounds.getEchoSound();
        if (!isLocal && holder != null) {
            int echoDelay = Math.max(0, delay - 1);
            if (echoDelay > 0) {
                float pitch = 0.95F + 0.05F * source.nextFloat();
                playSoundInstance(
                    manager,
                    new SimpleSoundInstance((SoundEvent) holder.get(), SoundSource.PLAYERS, spreadVolume, pitch, source, vec.x, vec.y, vec.z),
                    false,
                    echoDelay
                );
            }
        }
    }

    /**
     * Plays the spring/tail reverb sound.
     */
    private static void playTailSound(
        @NotNull SoundManager manager,
        @NotNull ImpactSounds sounds,
        @NotNull RandomSource source
    ) {
        DeferredHolder holder = sounds.getSpringSound();
        if (holder == null) {
            return;
        }
        // Pitch ranges from 0.9 to 1.1, and the spring sound plays at once.
        float pitch = 0.9F + 0.2F * source.nextFloat();
        manager.play(SimpleSoundInstance.forUI((SoundEvent) holder.get(), pitch, QUARTER_VOLUME));
    }

    /**
     * Plays echo sounds: three UI echoes when local, two positional when remote.
     */
    private static void playEchoSounds(
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        @NotNull Vec3 vec,
        boolean isLocal,
        float volume,
        int delay
    ) {
        if (isLocal) {
            // Local echoes go through playSoundInstance with isLocal true, so all of them start
            // immediately and stack.
            for (int i = 0; i < 3; i++) {
                playSoundInstance(manager, SimpleSoundInstance.forUI(BlockfrontSounds.itemGunSharedNoseStereo.get(), 1.0F, 1.0F), true, 0);
            }
        } else if (volume >= MIN_AUDIBLE_VOLUME) {
            // Both remote echoes share one pitch between 0.9 and 1.0. They play at 2.5 times the
            // volume, so 0.2 becomes 0.5, after the distance delay.
            float pitch = 0.9F + 0.1F * source.nextFloat();
            for (int i = 0; i < 2; i++) {
                playSoundInstance(
                    manager,
                    new SimpleSoundInstance(BlockfrontSounds.itemGunSharedNose.get(), SoundSource.PLAYERS, volume * 2.5F, pitch, source, vec.x, vec.y, vec.z),
                    false,
                    delay
                );
            }
        }
    }

    /**
     * Plays entity-level sounds: ambient (close/far), suppressed/unsuppressed.
     */
    private static void playEntitySounds(
        @Nullable Entity entity,
        @Nullable ClientPlayerData playerData,
        @NotNull ImpactSounds sounds,
        @NotNull Vec3 vec,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        float volume,
        float spreadVolume,
        int delay,
        boolean isLocal,
        boolean suppressed,
        boolean overhead
    ) {
        // Pitch takes one of five steps: 0.85, 0.88, 0.91, 0.94 or 0.97.
        float pitch = 0.85F + 0.03F * (float) source.nextInt(5);
        // Distant layers apply only to remote shots with a positive spreadVolume. suppressed picks
        // between the suppressed and the unsuppressed sound.
        if (!isLocal && spreadVolume > 0.0F) {
            DeferredHolder holder = suppressed ? sounds.getSuppressedSound() : sounds.getUnsuppressedSound();
            if (holder != null) {
                playSoundInstance(
                    manager,
                    new SimpleSoundInstance((SoundEvent) holder.get(), SoundSource.PLAYERS, spreadVolume, pitch, source, vec.x, vec.y, vec.z),
                    false,
                    delay
                );
            }
            // When not suppressed, the stop sound replaces the shooter's loop sound. The previous
            // one is queued to stop after the same delay, and the new one is stored before it
            // plays, at spreadVolume / 12.
            if (!suppressed) {
                DeferredHolder holder1 = sounds.getStopSound();
                if (holder1 != null) {
                    SimpleSoundInstance instance = SimpleSoundInstance.forUI((SoundEvent) holder1.get(), 1.0F, spreadVolume / STOP_SOUND_VOLUME_DIVISOR);
                    if (playerData != null) {
                        SimpleSoundInstance instance1 = playerData.getLoopSound();
                        if (instance1 != null) {
                            WeaponStateHandler.queueSound(new DelayedSoundStop(delay, instance1));
                        }
                        playerData.setLoopSound(instance);
                    }
                    playSoundInstance(manager, instance, false, delay);
                }
            }
        }
        // The near layer needs a volume above MIN_AUDIBLE_VOLUME unless the shot is local.
        if (volume > MIN_AUDIBLE_VOLUME || isLocal) {
            DeferredHolder holder = overhead ? sounds.getFarSound() : sounds.getCloseSound();
            // Suppressed and local uses the far sound when overhead, else the close sound.
            // Suppressed and remote uses the close echo. Unsuppressed and local uses the far echo.
            // Unsuppressed and remote uses the uncovered sound.
            DeferredHolder holder1 = suppressed ? (isLocal ? holder : sounds.getCloseEchoSound()) : (isLocal ? sounds.getFarEchoSound() : sounds.getUncoveredSound());
            if (holder1 != null) {
                SimpleSoundInstance instance = new SimpleSoundInstance((SoundEvent) holder1.get(), SoundSource.PLAYERS, volume, pitch, source, vec.x, vec.y, vec.z);
                // The new instance takes the player's ambient slot and, for a bot shooter, the
                // bot's shot slot. Each previous instance is queued to stop after the same delay.
                if (playerData != null) {
                    SimpleSoundInstance instance1 = playerData.getAmbientSound();
                    if (instance1 != null) {
                        WeaponStateHandler.queueSound(new DelayedSoundStop(delay, instance1));
                    }
                    playerData.setAmbientSound(instance);
                }
                if (entity instanceof BotEntity bot) {
                    SimpleSoundInstance instance1 = bot.getShotSound();
                    if (instance1 != null) {
                        WeaponStateHandler.queueSound(new DelayedSoundStop(delay, instance1));
                    }
                    bot.setShotSound(instance);
                }
                playSoundInstance(manager, instance, isLocal, delay);
            }
        }
    }

    /**
     * Plays reverb sounds: UI reverb for local, positional reverb tail for remote.
     */
    private static void playReverbSounds(
        @NotNull ImpactSounds sounds,
        @NotNull Vec3 vec,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        float volume,
        float spreadVolume,
        int delay
    ) {
        // Local reverb plays twice as UI sounds at the local volume. The delay has no effect
        // because isLocal is true.
        if (isLocal) {
            DeferredHolder holder = sounds.getReverbSound();
            if (holder != null) {
                SoundEvent event = (SoundEvent) holder.get();
                for (int i = 0; i < 2; i++) {
                    playSoundInstance(manager, SimpleSoundInstance.forUI(event, 1.0F, volume), true, delay);
                }
            }
        }
        // Remote shots get the reverb tail at spreadVolume, placed at the origin and delayed by
        // distance.
        if (!isLocal && spreadVolume > 0.0F) {
            DeferredHolder holder = sounds.getReverbTailSound();
            if (holder != null) {
                playSoundInstance(
                    manager,
                    new SimpleSoundInstance((SoundEvent) holder.get(), SoundSource.PLAYERS, spreadVolume, 1.0F, source, vec.x, vec.y, vec.z),
                    false,
                    delay
                );
            }
        }
    }

    /**
     * Plays mechanical click sound.
     */
    private static void playMechanicalSound(
        @NotNull ImpactSounds sounds,
        @NotNull SoundManager manager,
        float volume,
        boolean isLocal,
        int delay
    ) {
        if (volume <= 0.0F) {
            return;
        }
        DeferredHolder holder = sounds.getMechanicalSound();
        if (holder != null) {
            playSoundInstance(manager, SimpleSoundInstance.forUI((SoundEvent) holder.get(), 1.0F, volume), isLocal, delay);
        }
    }

    /**
     * Plays reverb tail sound.
     */
    private static void playReverbTail(
        @NotNull ImpactSounds sounds,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        float volume,
        boolean isLocal,
        int delay
    ) {
        if (volume <= 0.0F) {
            return;
        }
        DeferredHolder holder = sounds.getTailSound();
        if (holder == null) {
            return;
        }
        // Pitch ranges from 0.95 to 1.05.
        float pitch = 0.95F + 0.1F * source.nextFloat();
        playSoundInstance(manager, SimpleSoundInstance.forUI((SoundEvent) holder.get(), pitch, volume), isLocal, delay);
    }

    /**
     * Plays occluded sound if line of sight exists.
     */
    private static void playOccludedSound(
        @Nonnull Minecraft minecraft,
        @NotNull ImpactSounds sounds,
        @NotNull LocalPlayer player,
        @NotNull Vec3 vec,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        @NotNull Entity entity,
        float volume,
        int delay
    ) {
        // Needs fancy graphics and a clear line of sight from the listener to the shooter. The
        // volume passed in is spreadVolume, scaled by BlockUtil.occlusionFactor for the main
        // camera.
        if (!Minecraft.useFancyGraphics() || !player.hasLineOfSight(entity)) {
            return;
        }
        DeferredHolder holder = sounds.getOccludedSound();
        if (holder == null) {
            return;
        }
        SoundEvent event = (SoundEvent) holder.get();
        float occludedVolume = volume * BlockUtil.occlusionFactor(entity, minecraft.gameRenderer.getMainCamera());
        playSoundInstance(
            manager,
            new SimpleSoundInstance(event, SoundSource.PLAYERS, occludedVolume, 1.0F, source, vec.x, vec.y, vec.z),
            false,
            delay
        );
    }

    /**
     * Per-entity light state: the tick of the last flash decision and whether that decision turned
     * the light on.
     */
    private static final class LightCooldown {

        long timestamp;
        boolean enabled;

        LightCooldown(long timestamp, boolean enabled) {
            this.timestamp = timestamp;
            this.enabled = enabled;
        }
    }

    /**
     * Plays the fading source sound and fades out the one it replaces.
     */
    private static void playSourceSound(
        @Nullable ClientPlayerData playerData,
        @NotNull ImpactSounds sounds,
        @NotNull Vec3 vec,
        @Nullable Entity entity,
        boolean isLocal,
        @NotNull SoundManager manager,
        @NotNull RandomSource source,
        int delay,
        float volume
    ) {
        // Remote shots below MIN_AUDIBLE_VOLUME get no source sound.
        if (!isLocal && volume < MIN_AUDIBLE_VOLUME) {
            return;
        }
        DeferredHolder holder = sounds.getSourceSound();
        if (holder == null) {
            return;
        }
        SoundEvent event = (SoundEvent) holder.get();
        FadeOutSoundInstance sound;
        // Local uses the MASTER source with no attenuation, at the origin, with a pitch from 0.99
        // to 1.01. Remote uses the PLAYERS source with linear attenuation at the muzzle and pitch
        // 1.
        if (isLocal) {
            float pitch = 0.99F + 0.02F * source.nextFloat();
            sound = new FadeOutSoundInstance(event, SoundSource.MASTER, SoundInstance.Attenuation.NONE, volume, pitch, source, 0.0, 0.0, 0.0);
        } else {
            sound = new FadeOutSoundInstance(event, SoundSource.PLAYERS, SoundInstance.Attenuation.LINEAR, volume, 1.0F, source, vec.x, vec.y, vec.z);
        }
        // Each player and each bot holds one fading source sound. Before the new one is stored,
        // the old one starts fading out; for a bot, an old sound that is not a
        // FadeOutSoundInstance is stopped outright instead.
        if (playerData != null) {
            FadeOutSoundInstance fading = playerData.getFadingAmbient();
            if (fading != null) {
                fading.startFadeOut();
            }
            playerData.setFadingAmbient(sound);
        }
        if (entity instanceof BotEntity bot) {
            AbstractSoundInstance instance = bot.getFadingSound();
            if (instance != null) {
                if (instance instanceof FadeOutSoundInstance fading) {
                    fading.startFadeOut();
                } else {
                    manager.stop(instance);
                }
            }
            bot.setFadingSound(sound);
        }
        playSoundInstance(manager, sound, isLocal, delay);
    }

    /**
     * The delay is in ticks; local sounds and delays of 0 or less play immediately.
     */
    public static void playSoundInstance(
        @NotNull SoundManager manager,
        @NotNull AbstractSoundInstance instance,
        boolean isLocal,
        int delay
    ) {
        if (isLocal || delay <= 0) {
            manager.play(instance);
        } else {
            manager.playDelayed(instance, delay);
        }
    }
}
