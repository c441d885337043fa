/*
 * Produces the client-side effects of bullet hits: sounds, particles and queued debris when a
 * block is struck, flesh sounds and blood when a living target is struck, and ricochet whizzes.
 * The onBlockBroken method is the block-hit path and calls the private sound and debris helpers
 * and then spawnBlockParticles. For each block, the profile from BlockSoundLookup.findSoundProfile
 * decides which sounds and particles appear. Distance gates most output: nothing beyond 128
 * blocks, and sounds only within 32. Debris goes into the shared ParticleQueue.debris, and
 * ricochet debug lines go into ClientEffects.debugLines.
 */
package com.cyvovia.blockfront;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BeaconBeamBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class BlockEffects
{
    /**
     * Volume for most impact, flesh and ricochet sounds, which is above the 1.0 used for the
     * vanilla break sound.
     */
    public static final float SOUND_VOLUME = 1.5f;
    /**
     * Distance at which the stereo ricochet layer in playBlockSounds fades to silence; its volume
     * falls linearly from 1 at the hit to 0 at 6 blocks.
     */
    public static final float SOUND_FALLOFF_RANGE = 6.0f;
    /**
     * Chance, per qualifying block hit, that debris is queued at all.
     */
    private static final float DEBRIS_CHANCE = 0.2f;
    /**
     * Reach of the stereo weapon and flesh layers, and the farthest the local player may be for a
     * ricochet ray to be traced.
     */
    private static final float IMPACT_SOUND_RANGE = 16.0f;
    /**
     * Hits at least this far from the camera or shooter produce no effects (block hits only when
     * strictly farther, after truncation to whole blocks).
     */
    private static final int MAX_EFFECT_DISTANCE = 128;
    /**
     * Chance of queuing blood debris when the shooter is close to the hit.
     */
    private static final float BLOOD_CHANCE = 0.75f;
    /**
     * Greatest shooter-to-hit distance at which blood debris can be queued.
     */
    private static final float BLOOD_RANGE = 3.0f;
    /**
     * Blood particle counts for a headshot and for a body hit.
     */
    private static final int DOUBLE_HIT_PARTICLES = 2;
    private static final int SINGLE_HIT_PARTICLES = 1;
    /**
     * Both the greatest eye-to-block distance for debris and the base of the debris count.
     */
    private static final int DEBRIS_RANGE = 6;
    /**
     * Block hits within this camera distance count as nearby and play their sounds.
     */
    private static final int NEAR_DISTANCE = 32;
    private static final float SOUND_RANGE_FAR = 16.0f;
    /**
     * Largest random offset of directional particles along each axis parallel to the hit face.
     */
    private static final float PARTICLE_JITTER = 0.1f;
    private static final float PARTICLE_SPEED = 0.15f;
    /**
     * Greatest camera distance at which a tracer particle is spawned.
     */
    private static final float TRACE_LENGTH = 64.0f;
    private static final float FULL_VOLUME = 1.0f;
    /**
     * The ricochet path continues only when a random float is at most this value, so about half of
     * hits.
     */
    private static final float HALF_CHANCE = 0.5f;
    /**
     * Length of the ray traced along the ricochet direction.
     */
    private static final float RAY_LENGTH = 64.0f;
    /**
     * Ricochet paths shorter than this produce no whizz sound.
     */
    private static final double NEAR_RANGE_DOUBLE = 10.0;
    
    /**
     * Steps run in this order: distance gate, skip on air or soundless blocks, vanilla break
     * sound, the block's own client effect, profile sounds, weapon sounds, debris, then particles;
     * each later step is skipped for plain StateSolidity blocks.
     */
    public static void onBlockBroken(
            final @NotNull Minecraft minecraft,
            final @NotNull ClientModManager manager,
            final @NotNull ClientLevel level,
            final @NotNull RandomSource random,
            final @NotNull LocalPlayer player,
            final @Nullable LivingEntity livingEntity,
            final @NotNull BlockHit hitResult,
            final int ownerId
    ) {
        final Vec3 hitPosition = hitResult.getLocation();
        final Entity cameraEntity = minecraft.getCameraEntity();
        final boolean isNearby;
        if (cameraEntity != null) {
            // The distance is truncated to whole blocks, so 128.9 still passes the cut-off and
            // 32.7 still counts as nearby.
            final int distance = (int) cameraEntity.position().distanceTo(hitPosition);
            if (distance > MAX_EFFECT_DISTANCE) {
                return;
            }
            isNearby = distance <= NEAR_DISTANCE;
        }
        else {
            // With no camera entity there is no distance cut-off, and the hit is treated as
            // nearby.
            isNearby = true;
        }
        final Direction direction = hitResult.getDirection();

        final BlockPos blockPos = hitResult.getBlockPos();
        final BlockState blockState = level.getBlockState(blockPos);
        final SoundType soundType = blockState.getSoundType(level, blockPos, player);
        final Block block = blockState.getBlock();
        final ItemStack gunStack;
        final GunItem gunItem;
        
        // Any weapon effects come from the main-hand item; a non-gun item or a null entity gives
        // the default particle preset and no weapon sounds.
        if (livingEntity != null) {
            gunStack = livingEntity.getMainHandItem();
            gunItem = gunStack.getItem() instanceof GunItem gun ? gun : null;

        } else {
            gunItem = null;
            gunStack = ItemStack.EMPTY;
        }

        final ParticleSettings particleSettings = gunItem != null ? gunItem.getParticleSettings() : ParticlePresets.DEFAULT;
        final BlockEffectInfo blockEffectInfo = BlockSoundLookup.findSoundProfile(level, blockState, blockPos);
        // A hit is only ignored when the block has neither a vanilla sound type nor a profile, so
        // either one alone is enough to go on.
        if (blockState.isAir() || (soundType == SoundType.EMPTY && blockEffectInfo.getSoundProfile() == null)) {
            return;
        }
        if (isNearby && soundType != SoundType.EMPTY) {
            // The break sound is placed at the block's lower corner, not its center, at volume and
            // pitch 1.
            level.playLocalSound(blockPos.getX(), blockPos.getY(), blockPos.getZ(), soundType.getBreakSound(), SoundSource.BLOCKS, FULL_VOLUME, FULL_VOLUME, false);
        }
        final BlockSoundProfile soundProfile = blockEffectInfo.getSoundProfile();
        // The center of the block, used as the source of profile and weapon sounds and as the
        // target for debris distance.
        final Vec3 blockCenter = new Vec3(blockPos.getX(), blockPos.getY(), blockPos.getZ()).add(0.5, 0.5, 0.5);
        // Only plain StateSolidity blocks skip the impact particles and sounds
        final boolean hasParticles = !(!(block instanceof ClientEffectProvider) && block instanceof StateSolidity);

        final ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        // Blocks that supply their own client effect get it on every hit within range, whether or
        // not they are nearby.
        if (block instanceof final ClientEffectProvider clientEffectProvider) {
            clientEffectProvider.spawnClientEffect(minecraft, manager, level, ownerId, hitPosition, blockPos, blockState, direction);
        }
        if (soundProfile != null && isNearby) {
            playBlockSounds(level, soundProfile, blockCenter, threadLocalRandom);
        }
        if (hasParticles) {
            final Vec3 eyePosition = player.getEyePosition();
            if (isNearby && gunItem != null) {
                playWeaponImpactSounds(level, gunItem, gunStack, blockCenter, hitPosition, eyePosition, threadLocalRandom);
            }
            spawnDebrisParticles(level, player, blockEffectInfo, eyePosition, hitPosition, random, threadLocalRandom, blockCenter);
            // A scaleMult of 1 leaves particle lifetimes unchanged.
            spawnBlockParticles(minecraft, manager, level, random, blockPos, blockState, hitPosition, direction, particleSettings, FULL_VOLUME);
        }
    }
    
    /**
     * Looks the profile up again from the given state, so it can be called directly for any block;
     * without a profile nothing is spawned. Within one block of the render camera only a tracer
     * can appear, and the returns keep dust, profile particles and the impact particle out of the
     * camera.
     */
    public static void spawnBlockParticles(
            final @NotNull Minecraft minecraft,
            final @NotNull ClientModManager manager,
            final @NotNull ClientLevel level,
            final @NotNull RandomSource random,
            final @NotNull BlockPos blockPos,
            final @NotNull BlockState state,
            final @NotNull Vec3 hitPos,
            final @NotNull Direction direction,
            final @NotNull ParticleSettings particleSettings,
            final float scaleMult
    ) {
        final BlockEffectInfo blockEffectInfo = BlockSoundLookup.findSoundProfile(level, state, blockPos);
        final BlockSoundProfile soundProfile = blockEffectInfo.getSoundProfile();
        if (soundProfile == null) {
            return;
        }
        final Block block = state.getBlock();
        // Distance is measured from the render camera, which can differ from the player's eyes in
        // third person.
        final double distance = minecraft.gameRenderer.getMainCamera().getPosition().distanceTo(hitPos);
        final boolean nearPlayer = distance < 1.0;
        if (soundProfile.hasBlockDust() && !nearPlayer) {
            ParticleSpawner.spawnBlockDust(minecraft, manager, level, blockPos, hitPos, direction, state, FULL_VOLUME);
        }
        // A tracer needs the profile flag, a camera distance of 64 or less, the impact-particle
        // setting enabled, and, for blocks that supply their own effects, their consent through
        // canEmit; the direction's ordinal is passed in the first velocity slot.
        if (soundProfile.spawnsTracer() && distance <= TRACE_LENGTH && ClientConfig.showImpactParticles.isEnabled() && (!(block instanceof ClientEffectProvider) || ((ClientEffectProvider) block).canEmit())) {
            ParticleSpawner.spawnParticle(minecraft, manager, level, particleSettings.getTracerParticle().get(), hitPos.x, hitPos.y, hitPos.z, direction.ordinal(), 0.0, 0.0);
        }
        if (nearPlayer) {
            return;
        }
        // Computed once per call, so every particle from this hit shares one tint.
        final int colorId = getBeaconTint(state, level, blockPos);
        for (final BlockSoundProfile.ParticleEntry entry : soundProfile.getDirectionalParticles()) {
            if (!entry.isInRange(distance)) {
                continue;
            }
            final ParticleOptions options = entry.getOptions();
            // The offset along the face normal's axis is zero, so particles stay on the face
            // plane; a hit on an UP face, for example, moves each particle up to 0.1 in x and z
            // but not in y.
            for (int particles = entry.getCount(), i = 0; i < particles; ++i) {
                final Direction.Axis axis = direction.getAxis();
                final Particle particle = ParticleSpawner.spawnDirectionalParticle(minecraft, manager, level, hitPos.add(axis == Direction.Axis.X ? 0.0 : Mth.nextFloat(random, -PARTICLE_JITTER, PARTICLE_JITTER), axis == Direction.Axis.Y ? 0.0 : Mth.nextFloat(random, -PARTICLE_JITTER, PARTICLE_JITTER), axis == Direction.Axis.Z ? 0.0 : Mth.nextFloat(random, -PARTICLE_JITTER, PARTICLE_JITTER)), direction, options, 0.45f, PARTICLE_SPEED);
                // A tint of 0 is treated as none, and only particles that accept an int callback
                // are tinted.
                if (colorId != 0 && particle instanceof IntCallback) {
                    ((IntCallback) particle).accept(colorId);
                }
                scaleParticleLifetime(particle, scaleMult);
            }
        }
        for (final BlockSoundProfile.ParticleEntry entry : soundProfile.getParticles()) {
            if (!entry.isInRange(distance)) {
                continue;
            }
            final ParticleOptions options = entry.getOptions();
            for (int amount = entry.getCount(), i = 0; i < amount; ++i) {
                final Particle particle = ParticleSpawner.spawnParticle(minecraft, manager, level, options, hitPos.x, hitPos.y, hitPos.z, 0.0, 0.0, 0.0);
                if (colorId != 0 && particle instanceof IntCallback) {
                    ((IntCallback) particle).accept(colorId);
                }
                scaleParticleLifetime(particle, scaleMult);
            }
        }
        // The weapon's impact particle is always spawned last once the camera is at least one
        // block away, whatever the profile's entries.
        ParticleSpawner.spawnDirectionalParticle(minecraft, manager, level, hitPos, direction, particleSettings.getImpactParticle().get(), 0.0f, 0.25f);
    }
    
    /**
     * Beam-tinting blocks use their dye color, with the top byte masked off to leave 24-bit RGB;
     * every other block uses its map color.
     */
    private static int getBeaconTint(final @NotNull BlockState state, final @NotNull ClientLevel level, final @NotNull BlockPos blockPos) {
        if (state.getBlock() instanceof final BeaconBeamBlock beaconBeamBlock) {
            return beaconBeamBlock.getColor().getTextureDiffuseColor() & 0xFFFFFF;
        }
        return state.getMapColor(level, blockPos).col;
    }
    
    /**
     * The scaled lifetime is truncated, so a lifetime of 25 at a scale of 0.5 becomes 12.
     */
    private static void scaleParticleLifetime(final @Nullable Particle particle, final float scaleMult) {
        if (particle == null || scaleMult == 1.0f) {
            return;
        }
        particle.setLifetime((int) (particle.getLifetime() * scaleMult));
    }
    
    private static void playBlockSounds(
            final @NotNull ClientLevel level,
            final @NotNull BlockSoundProfile profile,
            final @NotNull Vec3 pos,
            final @NotNull ThreadLocalRandom random
    ) {
        // A ricochet-capable surface plays the nose sound at pitch 0.95 to 1.15 and, for a local
        // player within 6 blocks, a stereo layer; at 3 blocks its volume is 1 - 3/6 = 0.5.
        if (profile.canRicochet()) {
            final float pitch = 0.95f + (0.2f * random.nextFloat());
            level.playLocalSound(pos.x, pos.y, pos.z, BlockfrontSounds.itemGunBulletImpactNose.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
            final LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                // Measured from the player's feet position, not the eyes.
                final float distance = (float) player.position().distanceTo(pos);
                if (distance <= SOUND_FALLOFF_RANGE) {
                    level.playLocalSound(pos.x, pos.y, pos.z, BlockfrontSounds.itemGunBulletImpactNoseStereo.get(), SoundSource.BLOCKS, FULL_VOLUME - (distance / SOUND_FALLOFF_RANGE), FULL_VOLUME, false);
                }
            }
        }
        final SoundEvent surfaceSound = profile.getImpactSound();
        if (surfaceSound != null) {
            // Each of the impact and secondary sounds draws its own pitch in 0.9 to 1.1.
            final float pitch = 0.9f + (0.2f * random.nextFloat());
            level.playLocalSound(pos.x, pos.y, pos.z, surfaceSound, SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
        }
        final SoundEvent secondarySound = profile.getSecondaryImpactSound();
        if (secondarySound != null) {
            final float pitch = 0.9f + (0.2f * random.nextFloat());
            level.playLocalSound(pos.x, pos.y, pos.z, secondarySound, SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
        }
    }

    private static void playWeaponImpactSounds(
            final @NotNull ClientLevel level,
            final @NotNull GunItem gunItem,
            final @NotNull ItemStack stack,
            final @NotNull Vec3 pos,
            final @NotNull Vec3 hitPos,
            final @NotNull Vec3 sourcePos,
            final @NotNull ThreadLocalRandom random)
    {
        final ImpactSounds impactSound = gunItem.getImpactSounds(stack);
        if (impactSound != null) {
            // The pitch is drawn before the chance roll and shared by both layers, which play only
            // when a float in [0, 1) is below the chance; a chance of 0.3 plays on about 30% of
            // hits.
            final float pitch = 0.9f + (0.2f * random.nextFloat());
            if (random.nextFloat() < impactSound.getChance()) {
                final DeferredHolder primary = impactSound.getSound();
                if (primary != null) {
                    level.playLocalSound(pos.x, pos.y, pos.z, (SoundEvent) primary.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
                }
                final DeferredHolder stereo = impactSound.getStereoSound();
                if (stereo != null) {
                    final float maxRange = IMPACT_SOUND_RANGE;
                    // The falloff uses the shooter's eye-to-hit distance, while the sound itself
                    // plays at the block center; at 8 blocks the volume is 1 - 8/16 = 0.5.
                    final float distance = (float) sourcePos.distanceTo(hitPos);
                    if (distance <= maxRange) {
                        level.playLocalSound(pos.x, pos.y, pos.z, (SoundEvent) stereo.get(), SoundSource.BLOCKS, FULL_VOLUME - (distance / maxRange), pitch, false);
                    }
                }
            }
        }
    }

    /**
     * The local player is passed as the entity, and the clip from eye to hit point ignores fluids.
     */
    private static void spawnDebrisParticles(
            final @NotNull ClientLevel level,
            final @NotNull LivingEntity livingEntity,
            final @Nullable BlockEffectInfo blockEffectInfo,
            final @NotNull Vec3 startPos,
            final @NotNull Vec3 hitPos,
            final @NotNull RandomSource random,
            final @NotNull Random javaRandom,
            final @NotNull Vec3 centerPos)
    {
        if (blockEffectInfo == null || blockEffectInfo.getSoundProfile() == null) {
            return;
        }
        final CameraHooks.Debris.DebrisType debrisType = blockEffectInfo.getSoundProfile().getDebrisType();
        if (debrisType == null) {
            return;
        }
        final BlockHitResult result = level.clip(new ClipContext(startPos, hitPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, livingEntity));
        // Debris is only considered when the clip reports MISS.
        if (result.getType() == HitResult.Type.MISS) {
            if (random.nextFloat() < DEBRIS_CHANCE) {
                final double distance = startPos.distanceTo(centerPos);
                if (distance <= DEBRIS_RANGE) {
                    // The count shrinks with distance: at 2.4 blocks, 6 - 2 = 4 entries are
                    // queued; at 5.5 one entry; at exactly 6 none.
                    for (int total = DEBRIS_RANGE - (int) distance, i = 0; i < total; ++i) {
                        ParticleQueue.debris.add(new CameraHooks.Debris(javaRandom, debrisType));
                    }
                }
            }
        }
    }

    /**
     * Flesh sounds play at the target's feet, while particles appear at the hit point; all
     * distances are measured from the shooter's eyes.
     */
    public static void playBulletHitEffects(
            final @NotNull Minecraft minecraft,
            final @NotNull ClientModManager manager,
            final @NotNull ClientLevel level,
            final @NotNull RandomSource random,
            final @NotNull Random javaRandom,
            final @NotNull LivingEntity shooter,
            final @NotNull LivingEntity target,
            final @NotNull Vec3 hitPos,
            final @NotNull Direction direction,
            final boolean headshot)
    {
        final float pitch = 0.9f + (random.nextFloat() * 0.2f);
        final Vec3 targetPos = target.position();
        final Vec3 sourcePos = shooter.getEyePosition();
        final float distance = (float) sourcePos.distanceTo(hitPos);
        if (distance >= MAX_EFFECT_DISTANCE) {
            return;
        }
        if (headshot) {
            // A headshot layers a head sound and a helmet sound in place of the body sound.
            level.playLocalSound(targetPos.x, targetPos.y, targetPos.z, BlockfrontSounds.itemGunBulletImpactFleshHead.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
            level.playLocalSound(targetPos.x, targetPos.y, targetPos.z, BlockfrontSounds.itemGunBulletImpactFleshHeadHelmet.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
        } else {
            level.playLocalSound(targetPos.x, targetPos.y, targetPos.z, BlockfrontSounds.itemGunBulletImpactFlesh.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
        }
        final SoundEvent nose = BlockfrontSounds.itemGunBulletImpactFleshNose.get();
        // The nose layer always plays, at a fixed pitch of 1.
        level.playLocalSound(targetPos.x, targetPos.y, targetPos.z, nose, SoundSource.BLOCKS, SOUND_VOLUME, FULL_VOLUME, false);
        // The stereo layer fades with distance: at 4 blocks its volume is 1 - 4/16 = 0.75.
        if (distance <= IMPACT_SOUND_RANGE) {
            level.playLocalSound(targetPos.x, targetPos.y, targetPos.z, BlockfrontSounds.itemGunBulletImpactFleshStereo.get(), SoundSource.BLOCKS, FULL_VOLUME - (distance / IMPACT_SOUND_RANGE), pitch, false);
        }
        if (ClientConfig.showBlood.isEnabled()) {
            final SimpleParticleType bloodParticle = ModParticles.BLOOD.get();
            // The blood setting gates all blood output: two particles for a headshot and one
            // otherwise, plus a spray offset by -0.45 along the hit direction.
            for (int particles = headshot ? DOUBLE_HIT_PARTICLES : SINGLE_HIT_PARTICLES, i = 0; i < particles; ++i) {
                ParticleSpawner.spawnParticle(minecraft, manager, level, bloodParticle, hitPos.x, hitPos.y, hitPos.z, 0.0, 0.0, 0.0);
            }
            ParticleSpawner.spawnOffsetParticle(minecraft, manager, level, hitPos, direction, ModParticles.BLOOD_SPRAY.get(), -0.45f);
            // The square root of the squared distance is the shooter-to-hit distance, so blood
            // debris needs a close hit as well as the 75% roll.
            if (random.nextFloat() < BLOOD_CHANCE && Mth.sqrt((float) sourcePos.distanceToSqr(hitPos)) <= BLOOD_RANGE) {
                ParticleQueue.debris.add(new CameraHooks.Debris(javaRandom, CameraHooks.Debris.DebrisType.BLOOD));
            }
        }
        // A flesh impact particle follows on about half of hits.
        if (random.nextBoolean()) {
            ParticleSpawner.spawnOffsetParticle(minecraft, manager, level, hitPos, direction, ModParticles.FLESH_IMPACT.get(), 0.1f);
        }
    }

    public static void spawnRicochet(final @NotNull Minecraft minecraft, final @NotNull ClientLevel level, final @NotNull BlockHit blockHitResult, final @NotNull Vec3 sourcePos, final @NotNull RandomSource random) {
        if (random.nextFloat() > HALF_CHANCE) {
            return;
        }
        // The block state is read again from the level at the hit position, so the lookup reflects
        // the block currently there.
        final BlockEffectInfo blockEffectInfo = BlockSoundLookup.findSoundProfile(level, level.getBlockState(blockHitResult.getBlockPos()), blockHitResult.getBlockPos());
        final BlockSoundProfile profile = blockEffectInfo.getSoundProfile();
        if (profile == null || !profile.canRicochet()) {
            return;
        }
        final Vec3 hitPos = blockHitResult.getLocation();
        final float pitch = 0.95f + (0.2f * random.nextFloat());
        // Once past the chance and profile checks, the plain impact sound always plays at the hit
        // point; the traced whizz also needs a local player within 16 blocks.
        level.playLocalSound(hitPos.x, hitPos.y, hitPos.z, BlockfrontSounds.itemGunBulletImpact.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
        final LocalPlayer localPlayer = minecraft.player;
        if (localPlayer == null) {
            return;
        }
        if (localPlayer.position().distanceTo(hitPos) > IMPACT_SOUND_RANGE) {
            return;
        }
        final Vec3 normal = Vec3.atLowerCornerOf(blockHitResult.getDirection().getNormal());
        // This is the bullet's travel direction; moving (0.707, -0.707, 0) into a top face with
        // normal (0, 1, 0) mirrors to (0.707, 0.707, 0) before the spread of up to 0.35 per axis
        // is added and the result renormalized.
        final Vec3 sourceDirection = hitPos.subtract(sourcePos).normalize();
        // Mirror the incoming direction on the surface normal, then add a random spread
        final Vec3 ricochetDir = sourceDirection.subtract(normal.scale(2.0 * sourceDirection.dot(normal))).normalize().add(new Vec3(Mth.nextFloat(random, -0.35f, 0.35f), Mth.nextFloat(random, -0.35f, 0.35f), Mth.nextFloat(random, -0.35f, 0.35f))).normalize();
        // Starting 0.05 off the surface keeps the clip from hitting the struck block at once.
        final Vec3 start = hitPos.add(normal.scale(0.05));
        final Vec3 end = start.add(ricochetDir.scale(RAY_LENGTH));
        final BlockHitResult endpoint = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, localPlayer));
        final Vec3 endPos = endpoint.getLocation();
        if (start.distanceTo(endPos) < NEAR_RANGE_DOUBLE) {
            return;
        }
        final boolean hitBlock = endpoint.getType() == HitResult.Type.BLOCK;
        if (minecraft.getDebugOverlay().showDebugScreen()) {
            // Debug lines use one color when the ray ends on a block and another when it runs its
            // full length.
            final int ricochetDebugColor = hitBlock ? -30720 : -16711681;
            ClientEffects.debugLines.add(new LineMarker(start, endPos, 200, true, ricochetDebugColor));
        }
        final float whizzPitch = 0.9f + (random.nextFloat() * 0.2f);
        // A ray that ends on a block plays the ricochet-impact sound, and one that runs its full
        // length plays the plain ricochet; either sound moves from start to end with a duration
        // argument of 20.
        final SoundEvent event = hitBlock ? BlockfrontSounds.itemGunBulletRicochetImpact.get() : BlockfrontSounds.itemGunBulletRicochet.get();
        final InterpolatedSoundInstance soundInstance = new InterpolatedSoundInstance(event, SoundSource.BLOCKS, start, endPos, 20, whizzPitch);
        minecraft.getSoundManager().play(soundInstance);
    }
}
