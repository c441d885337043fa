/*
 * Client-side impact feedback, built around three public entry points. playBlockHitEffects filters
 * a block hit by camera distance and resolves the block's visuals. It then plays the break sound,
 * notifies reactive blocks and fans out to playBlockSounds, playAttachmentSounds,
 * spawnRicochetDebris and spawnBlockParticles. playBodyHitEffects plays layered flesh sounds,
 * spawns blood particles, traces a nearby wall for a blood decal through spawnBloodDecal and may
 * queue lens splatters. playRicochetEffects mirrors the shot off the struck face and sends a
 * travelling sound along the traced bounce. Besides constants, the only shared state touched is
 * the global splatter queue and debug-line list.
 */
package com.cyvovia.blockfront;

import java.util.List;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BeaconBeamBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Visual and audio handlers for projectile impacts against both blocks and living entities. Responsible for spawning particles, decals, and sounds that react to a hit's surface
 * properties.
 * 
 */
public final class ImpactEffects {

	/**
	 * The volume for most impact sounds here; distance-scaled echoes and tails use their own
	 * volumes between 0 and 1.
	 */
	public static final float SOUND_VOLUME = 1.5F;
	public static final float NEAR_SOUND_RANGE = 6.0F;

	// Sound
	private static final float PITCH_JITTER = 0.2F;
	// Shared constants
	private static final float FAR_SOUND_RANGE = 16.0F;

	// Rendering
	private static final int MAX_RENDER_DISTANCE = 128;

	// Effects
	private static final float BLOOD_CHANCE = 0.75F;
	/**
	 * Serves both as the farthest shooter-to-impact distance for a lens splatter and as the
	 * divisor of the skip chance in spawnBloodDecal.
	 */
	private static final float BLOOD_MAX_DISTANCE = 3.0F;
	/**
	 * Headshots spawn two blood puffs and body shots one.
	 */
	private static final int DOUBLE_BURST_COUNT = 2;
	private static final int SINGLE_BURST_COUNT = 1;
	/**
	 * How far past a body impact the blood-decal trace reaches.
	 */
	private static final float BLOOD_TRACE_DISTANCE = 3.0F;
	/**
	 * Each axis gets (nextDouble - 0.5) * 0.3, an offset in the range plus or minus 0.15.
	 */
	private static final double SPREAD_JITTER = 0.3;
	/**
	 * Echo volume falls linearly to zero over this many blocks, so a player 3 blocks away hears
	 * the echo at 0.5.
	 */
	private static final int CRACK_SOUND_RANGE = 6;
	/**
	 * Impacts whose truncated camera distance is within this range count as close, and only close
	 * impacts play block and attachment sounds.
	 */
	private static final int CLOSE_RANGE = 32;
	private static final float SOUND_FALLOFF_RANGE = 16.0F;
	/**
	 * Also reused as the pitch offset in body hits and as the value passed with the blood drip
	 * particle.
	 */
	private static final float PARTICLE_JITTER = 0.1F;
	private static final float PARTICLE_VELOCITY = 0.15F;
	private static final float IMPACT_TRACE_LENGTH = 64.0F;
	private static final float UNIT_SCALE = 1.0F;
	private static final float HALF_VALUE = 0.5F;
	/**
	 * Decals spawn only when the camera is within this many blocks of the impact.
	 */
	private static final float IMPACT_RANGE = 64.0F;
	/**
	 * Ricochet traces shorter than this produce no debug line and no travelling sound.
	 */
	private static final double MIN_TRACE_DISTANCE = 10.0;
	/**
	 * Debug lines live ten times this value; ImpactSound receives it unscaled.
	 */
	private static final int DEBUG_LINE_LIFETIME = 20;
	private static final float RICOCHET_SPREAD = 0.35F;
	/**
	 * These colour values distinguish a debug line whose trace ended on a block from one that
	 * missed.
	 */
	private static final int BLOCK_DEBUG_COLOR = -0x7800;
	private static final int MISS_DEBUG_COLOR = -0xFF0001;
	/**
	 * The local player must be within this distance for the bounce trace to run.
	 */
	private static final double MAX_AUDIBLE_DISTANCE = 16.0;

	/**
	 * Spawns particle effects when a projectile strikes a block.
	 */
	public static void playBlockHitEffects(@NotNull final Minecraft minecraft, @NotNull final ClientSession clientSession, @NotNull final ClientLevel level, @NotNull final RandomSource randomSource, @NotNull final LocalPlayer localPlayer, @Nullable final LivingEntity livingEntity, @NotNull final ImpactHit impactHit, final int rideTicks) {
		// The exact hit point, used for distance checks and reactive-block callbacks, as opposed
		// to the block centre computed further down.
		Vec3 impactPos = impactHit.getHitPosition();
		int distance;
		boolean isClose;

		Entity cameraEntity = minecraft.getCameraEntity();
		if (cameraEntity != null) {
			// Truncated to whole blocks, so 40.7 becomes 40: past 128 nothing happens, and at 40
			// the hit is not close, so sounds are skipped but particles still spawn.
			distance = (int) cameraEntity.position().distanceTo(impactPos);
			if (distance > MAX_RENDER_DISTANCE) {
				return;
			}

			isClose = distance <= CLOSE_RANGE;
		} else {
			// With no camera entity there is no distance to test, so the hit is treated as close.
			isClose = true;
		}

		Direction direction = impactHit.getFace();
		BlockPos blockPos = impactHit.getPos();
		BlockState state = level.getBlockState(blockPos);
		// The local player is passed as the entity for the sound-type lookup, whoever fired the
		// shot.
		SoundType soundType = state.getSoundType(level, blockPos, localPlayer);
		Block block = state.getBlock();

		// When there is no shooter, or it isn't holding a GunItem, the default particle profile is
		// used and no attachment sounds play.
		ItemStack gunStack = ItemStack.EMPTY;
		GunItem gunItem = null;
		if (livingEntity != null) {
			gunStack = livingEntity.getMainHandItem();
			Item gunItem1 = gunStack.getItem();
			if (gunItem1 instanceof GunItem gunItem2) {
				gunItem = gunItem2;
			}
		}

		ParticleProfile profile = gunItem != null ? gunItem.getParticleProfile() : ParticleProfiles.DEFAULT;

		// Visuals are resolved before the air check; the later checks read its effects.
		@Nullable BlockVisuals visuals = BlockVisualsResolver.resolve(level, state, blockPos);
		if (state.isAir()) {
			return; // Nothing was hit
		}

		// Nothing visual or audible to do here
		if (soundType == SoundType.EMPTY && visuals.getEffects() == null) {
			return;
		}

		// When standing close enough to the block, play its break sound
		if (isClose && soundType != SoundType.EMPTY) {
			level.playLocalSound(blockPos.getX(), blockPos.getY(), blockPos.getZ(), soundType.getBreakSound(), SoundSource.BLOCKS, UNIT_SCALE, UNIT_SCALE, false);
		}

		BlockEffects effects = visuals.getEffects();
		// The block centre: block and attachment sounds play here, and debris distance is measured
		// from it.
		Vec3 worldPos = new Vec3(blockPos.getX(), blockPos.getY(), blockPos.getZ()).add(HALF_VALUE, HALF_VALUE, HALF_VALUE);

		// Silent blocks skip the rest unless they are also reactive
		boolean allowSounds = block instanceof ReactiveBlock || !(block instanceof SilentBlock);
		ThreadLocalRandom rng = ThreadLocalRandom.current();

		// Update reactive blocks
		if (block instanceof ReactiveBlock reactiveBlock) {
			reactiveBlock.onImpact(minecraft, clientSession, level, rideTicks, impactPos, blockPos, state, direction);
		}

		// Play sound
		if (effects != null && isClose) {
			playBlockSounds(level, effects, worldPos, rng);
		}

		if (allowSounds) {
			Vec3 playerEyes = localPlayer.getEyePosition();

			// Noises from a weapon if within earshot
			if (isClose && gunItem != null) {
				playAttachmentSounds(level, gunItem, gunStack, worldPos, impactPos, playerEyes, rng);
			}

			// The local player is passed as the entity excluded from the line-of-sight trace.
			spawnRicochetDebris(level, localPlayer, visuals, playerEyes, impactPos, randomSource, rng, worldPos);
			// A scale of 1 leaves particle lifetimes untouched; a null surface key goes to the
			// profile when no gun is held.
			spawnBlockParticles(minecraft, clientSession, level, randomSource, blockPos, state, impactPos, direction, profile, profile.resolve(gunItem != null ? gunItem.getSurfaceKey() : null), UNIT_SCALE);
		}
	}

	/**
	 * Can be called on its own, so it repeats the silent-block check and resolves effects again.
	 * It spawns sparks, then a decal, then two tinted particle passes and a final burst, all gated
	 * by camera distance and client options.
	 */
	public static void spawnBlockParticles(@NotNull final Minecraft minecraft, @NotNull final ClientSession clientSession, @NotNull final ClientLevel level, @NotNull final RandomSource randomSource, @NotNull final BlockPos blockPos, @NotNull final BlockState state, @NotNull final Vec3 impactPos, @NotNull final Direction direction, @NotNull final ParticleProfile profile, @NotNull final SurfaceKey surfaceKey, final float particleScale) {
		Block block = state.getBlock();
		if (block instanceof SilentBlock && !(block instanceof ReactiveBlock)) {
			return;
		}

		BlockEffects effects = BlockVisualsResolver.resolve(level, state, blockPos).getEffects();
		if (effects == null) {
			return;
		}

		Vec3 cameraPos = minecraft.gameRenderer.getMainCamera().getPosition();
		double distanceToCamera = cameraPos.distanceTo(impactPos);
		// A camera within one block counts as close here; then sparks and every particle pass are
		// skipped and only a decal can appear. For example, at 0.6 blocks only the decal is
		// attempted.
		boolean isClose = distanceToCamera < UNIT_SCALE;
		boolean shouldSpawnSparks = !isClose && ClientOptions.SHOW_IMPACT_EFFECTS.isEnabled();

		if (effects.hasSparks() && shouldSpawnSparks) {
			ParticleSpawner.spawn(minecraft, clientSession, level, blockPos, impactPos, direction, state, UNIT_SCALE);
		}

		if (effects.hasDecals() && distanceToCamera <= IMPACT_RANGE && ClientOptions.SHOW_IMPACT_DECALS.isEnabled()) {
			// Non-reactive blocks always take decals; reactive blocks take them only while
			// isReactive is true.
			if (!(block instanceof ReactiveBlock reactiveBlock) || reactiveBlock.isReactive()) {
				DecalSet decalSet;
				List<ResourceLocation> variants;
				ResourceLocation sprite;

				decalSet = effects.getDecalSet();
				variants = decalSet.getDecals(surfaceKey);
				// An empty variant list for the surface key means no decal; otherwise a random
				// sprite is picked, along with a random boolean flag.
				if (!variants.isEmpty()) {
					sprite = variants.get(randomSource.nextInt(variants.size()));
					clientSession.getDecalManager().spawn(minecraft, level, DecalType.IMPACT, blockPos, impactPos, direction, sprite, randomSource.nextBoolean(), 0);
				}
			}
		}

		// From here on the camera is at least one block away, so shouldSpawnSparks equals the
		// impact-effects option.
		if (isClose) {
			return;
		}

		// Tint particles to the block color
		int particleTint = scaleTint(state, level, blockPos);

		// Primary particle pass; each entry gates by distance and by its close-only flag
		for (BlockEffects.EffectEntry effect : effects.getPrimaryEffects()) {
			// Close-only entries therefore run only when the impact-effects option is on.
			if (!effect.appliesAt(distanceToCamera) || (effect.isCloseOnly() && !shouldSpawnSparks)) {
				continue;
			}

			ParticleOptions options = effect.getParticleOptions();
			int count = effect.getCount();
			for (int i = 0; i < count; i++) {
				// The jitter is applied only along the two axes lying in the struck face. For an
				// UP face the Y offset is 0 while X and Z vary by up to 0.1, so particles stay on
				// the surface plane.
				Direction.Axis axis = direction.getAxis();
				double x = axis == Direction.Axis.X ? 0.0 : Mth.nextFloat(randomSource, -PARTICLE_JITTER, PARTICLE_JITTER);
				double y = axis == Direction.Axis.Y ? 0.0 : Mth.nextFloat(randomSource, -PARTICLE_JITTER, PARTICLE_JITTER);
				double z = axis == Direction.Axis.Z ? 0.0 : Mth.nextFloat(randomSource, -PARTICLE_JITTER, PARTICLE_JITTER);
				Vec3 jitteredPos = impactPos.add(x, y, z);
				Particle particle = ParticleSpawner.spawn(minecraft, clientSession, level, jitteredPos, direction, options, 0.45F, PARTICLE_VELOCITY);
				// A tint of 0 leaves the particle's own colour unchanged.
				if (particleTint != 0 && particle instanceof TintableParticle tintableParticle) {
					tintableParticle.setTint(particleTint);
				}

				scaleParticleLifetime(particle, particleScale);
			}
		}

		// Secondary particle pass, spawned without motion at the impact point
		for (BlockEffects.EffectEntry effect : effects.getSecondaryEffects()) {
			if (!effect.appliesAt(distanceToCamera) || (effect.isCloseOnly() && !shouldSpawnSparks)) {
				continue;
			}

			ParticleOptions options = effect.getParticleOptions();
			int count = effect.getCount();
			for (int i = 0; i < count; i++) {
				// Secondary entries get zero velocity, so they stay where they spawn.
				Particle particle = ParticleSpawner.spawn(minecraft, clientSession, level, options, impactPos.x, impactPos.y, impactPos.z, 0.0, 0.0, 0.0);
				if (particleTint != 0 && particle instanceof TintableParticle tintableParticle) {
					tintableParticle.setTint(particleTint);
				}

				scaleParticleLifetime(particle, particleScale);
			}
		}

		// The profile's burst spawns once on every call that gets past the close check, even if no
		// entries applied.
		ParticleSpawner.spawn(minecraft, clientSession, level, impactPos, direction, profile.getBurstOptions().get(), 0.0F, 0.25F);
	}

	/**
	 * Beacon-beam blocks such as stained glass take their dye colour with the top byte masked off,
	 * leaving the low 24 RGB bits. Any other block takes its map colour, and a result of 0 means
	 * no tint.
	 */
	private static int scaleTint(@NotNull final BlockState state, @NotNull final ClientLevel level, @NotNull final BlockPos pos) {
		int particleTint;
		Block block = state.getBlock();
		if (block instanceof BeaconBeamBlock beaconBeamBlock) {
			int beamColor = beaconBeamBlock.getColor().getTextureDiffuseColor();
			particleTint = beamColor & 0xFFFFFF;
		} else {
			MapColor mapColor = state.getMapColor(level, pos);
			particleTint = mapColor.col;
		}
		return particleTint;
	}

	private static void scaleParticleLifetime(@Nullable final Particle particle, final float particleScale) {
		// A scale of exactly 1 or a null particle is a no-op.
		if (particle == null || particleScale == 1.0F) {
			return;
		}

		// The cast truncates, so a lifetime of 25 scaled by 0.5 becomes 12.
		particle.setLifetime((int) (particle.getLifetime() * particleScale));
	}

	/**
	 * Plays impact and tail sounds when a block is struck by a projectile.
	 */
	private static void playBlockSounds(@NotNull final ClientLevel level, @NotNull final BlockEffects blockEffect, @NotNull final Vec3 impactPos, @NotNull final ThreadLocalRandom rng) {
		// Surfaces with a layered impact sound play a crack, plus an echo when the player is near
		if (blockEffect.hasLayeredImpactSound()) {
			// The pitch ranges from 0.95 up to but not including 1.15.
			float pitch = 0.95F + ImpactEffects.PITCH_JITTER * rng.nextFloat();
			level.playLocalSound(impactPos.x, impactPos.y, impactPos.z, ModSounds.IMPACT_CRACK.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);

			// Only play extended crack if player is close enough
			LocalPlayer localPlayer = Minecraft.getInstance().player;
			if (localPlayer != null) {
				// Measured from the player's feet, not from the camera, to the block centre; at
				// 4.5 blocks the echo volume is 1 - 4.5/6 = 0.25.
				float dist = (float) localPlayer.position().distanceTo(impactPos);
				if (dist <= CRACK_SOUND_RANGE) {
					level.playLocalSound(impactPos.x, impactPos.y, impactPos.z, ModSounds.IMPACT_CRACK_ECHO.get(), SoundSource.BLOCKS, UNIT_SCALE - (dist / CRACK_SOUND_RANGE), UNIT_SCALE, false);
				}
			}
		}

		SoundEvent primarySound = blockEffect.getPrimarySound();
		if (primarySound != null) {
			// Primary and secondary sounds each roll their own pitch, in the range 0.9 to 1.1.
			float pitch = 0.9F + ImpactEffects.PITCH_JITTER * rng.nextFloat();
			level.playLocalSound(impactPos.x, impactPos.y, impactPos.z, primarySound, SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
		}

		SoundEvent secondarySound = blockEffect.getSecondarySound();
		if (secondarySound != null) {
			float pitch = 0.9F + ImpactEffects.PITCH_JITTER * rng.nextFloat();
			level.playLocalSound(impactPos.x, impactPos.y, impactPos.z, secondarySound, SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
		}
	}

	/**
	 * Plays the fire and tail sounds a gun attachment emits when it impacts near the world position.
	 */
	private static void playAttachmentSounds(@NotNull final ClientLevel level, @NotNull final GunItem gunItem, @NotNull final ItemStack gunStack, @NotNull final Vec3 worldPos, @NotNull final Vec3 impactPos, @NotNull final Vec3 playerEyes, @NotNull final ThreadLocalRandom rng) {
		// A gun without an attachment sound set produces nothing here.
		AttachmentSoundSet soundSet = gunItem.getAttachmentSounds(gunStack);
		if (soundSet == null) {
			return;
		}

		// One pitch is shared by the fire and tail sounds so the two match.
		float pitch = 0.9F + ImpactEffects.PITCH_JITTER * rng.nextFloat();

		// A set whose chance is 0.3 plays on about 30% of hits.
		if (rng.nextFloat() < soundSet.getChance()) {
			DeferredHolder<SoundEvent, SoundEvent> fireSound = soundSet.getFireSound();
			if (fireSound != null) {
				level.playLocalSound(worldPos.x, worldPos.y, worldPos.z, fireSound.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
			}

			DeferredHolder<SoundEvent, SoundEvent> tailSound = soundSet.getTailSound();
			if (tailSound != null) {
				float falloffRange = FAR_SOUND_RANGE;
				// Distance runs from the eyes to the exact hit point, while the sound plays at the
				// block centre; at 4 blocks the tail volume is 0.75, and past 16 no tail plays.
				float dist = (float) playerEyes.distanceTo(impactPos);
				if (dist <= falloffRange) {
					float volume = UNIT_SCALE - dist / falloffRange;
					level.playLocalSound(worldPos.x, worldPos.y, worldPos.z, tailSound.get(), SoundSource.BLOCKS, volume, pitch, false);
				}
			}
		}
	}

	/**
	 * Occasionally queues screen splatters when the player has a clear line of sight to a nearby impact.
	 */
	private static void spawnRicochetDebris(@NotNull final ClientLevel level, @NotNull final LivingEntity livingEntity, @Nullable final BlockVisuals visuals, @NotNull final Vec3 eyePos, @NotNull final Vec3 impactPos, @NotNull final RandomSource randomSource, @NotNull final Random random, @NotNull final Vec3 worldPos) {
		// Despite the name, this queues lens splatters of the kind the surface defines; surfaces
		// without effects or a splatter kind are skipped.
		if (visuals == null || visuals.getEffects() == null) {
			return;
		}

		BloodSplatter.Kind kind = visuals.getEffects().getSplatterKind();
		if (kind == null) {
			return;
		}

		// The view counts as clear only when the collider trace from the eyes to the hit point
		// reaches it without striking anything.
		boolean hasLineOfSight = level.clip(new ClipContext(eyePos, impactPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, livingEntity)).getType() == HitResult.Type.MISS;
		// Only 20% of hits with a clear view go on.
		if (hasLineOfSight && randomSource.nextFloat() < 0.2F) {
			int dist = (int) eyePos.distanceTo(worldPos);
			if (dist <= 6) {
				// Closer impacts queue more splatters
				int count = 6 - dist;
				for (int i = 0; i < count; i++) {
					BloodSplatterQueue.PENDING.add(new BloodSplatter(random, kind));
				}
			}
		}
	}

	/**
	 * Spawns blood particles when a projectile strikes a living entity.
	 */
	public static void playBodyHitEffects(@NotNull final Minecraft minecraft, @NotNull final ClientSession clientSession, @NotNull final ClientLevel level, @NotNull final RandomSource randomSource, @NotNull final Random random, @NotNull final LivingEntity shooter, @NotNull final LivingEntity livingEntity, @NotNull final Vec3 impactPos, @NotNull final Direction direction, final boolean isHeadshot) {
		// Slightly randomised pitch
		float pitch = UNIT_SCALE - ImpactEffects.PARTICLE_JITTER + randomSource.nextFloat() * ImpactEffects.PITCH_JITTER;
		// Sounds play at the hit entity's feet position and particles at the impact point; the
		// pitch computed above spans 0.9 to 1.1.
		Vec3 entityPos = livingEntity.position();

		// Emit a falloff sound if close enough; 128.0f max
		Vec3 gunEyeVec = shooter.getEyePosition();
		// The distance is taken from the shooter's eyes, not from the local camera; at 128 or
		// beyond nothing plays or spawns.
		float dist = (float) gunEyeVec.distanceTo(impactPos);
		if (dist < MAX_RENDER_DISTANCE) {
			if (isHeadshot) {
				level.playLocalSound(entityPos.x, entityPos.y, entityPos.z, ModSounds.BODY_HIT.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
				level.playLocalSound(entityPos.x, entityPos.y, entityPos.z, ModSounds.BODY_HIT_LAYER.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
			} else {
				level.playLocalSound(entityPos.x, entityPos.y, entityPos.z, ModSounds.BODY_HIT_SOFT.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);
			}

			// The flesh layer always plays at pitch 1, unlike the randomised hit sounds.
			level.playLocalSound(entityPos.x, entityPos.y, entityPos.z, ModSounds.BULLET_FLESH.get(), SoundSource.BLOCKS, SOUND_VOLUME, UNIT_SCALE, false);
			if (dist <= FAR_SOUND_RANGE) {
				// Echo volume falls linearly: a shooter 8 blocks away gives 1 - 8/16 = 0.5.
				level.playLocalSound(entityPos.x, entityPos.y, entityPos.z, ModSounds.BULLET_FLESH_ECHO.get(), SoundSource.BLOCKS, UNIT_SCALE - dist / FAR_SOUND_RANGE, pitch, false);
			}

			// The blood option gates puffs, spray, decal and lens splatter, but not the drip
			// below.
			if (ClientOptions.SHOW_BLOOD.isEnabled()) {
				SimpleParticleType bloodPuff = ModParticles.BLOOD_PUFF.get();
				int burstCount = isHeadshot ? DOUBLE_BURST_COUNT : SINGLE_BURST_COUNT;
				for (int i = 0; i < burstCount; i++) {
					ParticleSpawner.spawn(minecraft, clientSession, level, bloodPuff, impactPos.x, impactPos.y, impactPos.z, 0.0, 0.0, 0.0);
				}

				ParticleSpawner.spawn(minecraft, clientSession, level, impactPos, direction, ModParticles.BLOOD_SPRAY.get(), -0.45F);
				spawnBloodDecal(minecraft, clientSession, level, randomSource, livingEntity, gunEyeVec, impactPos, isHeadshot);

				// Chance to spawn blood on the camera lens
				if (randomSource.nextFloat() < BLOOD_CHANCE && Mth.sqrt((float) gunEyeVec.distanceToSqr(impactPos)) <= BLOOD_MAX_DISTANCE) {
					// Needs both a 75% roll and a shooter within 3 blocks; the square root of the
					// squared distance is just the distance.
					BloodSplatterQueue.PENDING.add(new BloodSplatter(random, BloodSplatter.Kind.BLOOD));
				}
			}

			// Half of all hits within range add a drip, whatever the blood option says.
			if (randomSource.nextBoolean()) {
				ParticleSpawner.spawn(minecraft, clientSession, level, impactPos, direction, ModParticles.BLOOD_DRIP.get(), PARTICLE_JITTER);
			}
		}
	}

	/**
	 * Spawns the small blood decal on a wall or floor block near a body impact, jittering the trace to spread splatters on uneven impacts.
	 */
	private static void spawnBloodDecal(@NotNull final Minecraft minecraft, @NotNull final ClientSession clientSession, @NotNull final ClientLevel level, @NotNull final RandomSource randomSource, @NotNull final LivingEntity hitEntity, @NotNull final Vec3 origin, @NotNull final Vec3 impactPos, final boolean headshot) {
		// The direction of travel, from the shooter's eyes through the impact point.
		Vec3 trajectory = impactPos.subtract(origin);
		// A near-zero length is rejected before normalize, so the decal direction is never taken
		// from a zero vector.
		if (trajectory.lengthSqr() < 1.0E-6) {
			return;
		}

		// The trace continues past the impact along the shot, nudged by up to plus or minus 0.15
		// per axis, renormalised and cut to 3 blocks.
		Vec3 target = impactPos.add(trajectory
				.normalize()
				.add((randomSource.nextDouble() - HALF_VALUE) * SPREAD_JITTER, (randomSource.nextDouble() - HALF_VALUE) * SPREAD_JITTER, (randomSource.nextDouble() - HALF_VALUE) * SPREAD_JITTER)
				.normalize()
				.scale(BLOOD_TRACE_DISTANCE));
		BlockHitResult traceResult = level.clip(new ClipContext(impactPos, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, hitEntity));
		// If no block lies within the trace length, no decal is spawned.
		if (traceResult.getType() != HitResult.Type.BLOCK) {
			return;
		}

		// A trace that begins inside a block gives no usable surface, so it is skipped.
		if (traceResult.isInside()) {
			return;
		}

		// The farther the wall, the likelier a body shot skips the decal: a wall 1.5 blocks away
		// gives 1.5/3 = 0.5. Headshots ignore the roll.
		float chance = (float) traceResult.getLocation().distanceTo(impactPos) / BLOOD_MAX_DISTANCE;
		if (!headshot && randomSource.nextFloat() < chance) {
			return;
		}

		clientSession.getDecalManager().spawn(minecraft, level, DecalType.BLOOD, traceResult.getBlockPos(), traceResult.getLocation(), traceResult.getDirection(), randomSource);
	}

	/**
	 * Spawns particles and plays sounds when a projectile ricochets off a surface.
	 */
	public static void playRicochetEffects(@NotNull final Minecraft minecraft, @NotNull final ClientLevel level, @NotNull final ImpactHit impactHit, @NotNull final Vec3 gunEyeVec, @NotNull final RandomSource randomSource) {
		// 50% chance to not play around with ricochets
		if (randomSource.nextFloat() > HALF_VALUE) {
			return;
		}

		// The block is looked up again at the hit position, so the result reflects the world as it
		// is now.
		BlockVisuals visuals = BlockVisualsResolver.resolve(level, level.getBlockState(impactHit.getPos()), impactHit.getPos());
		BlockEffects effects = visuals.getEffects();
		if (effects == null) {
			return;
		}

		// Only surfaces with a layered impact sound produce ricochets.
		if (!effects.hasLayeredImpactSound()) {
			return;
		}

		// Ricochet sound
		Vec3 impactPos = impactHit.getHitPosition();
		// The ricochet sound plays for any listener; the distance check below gates only the
		// bounce trace.
		float pitch = 0.95F + ImpactEffects.PITCH_JITTER * randomSource.nextFloat();
		level.playLocalSound(impactPos.x, impactPos.y, impactPos.z, ModSounds.RICOCHET_SOUND.get(), SoundSource.BLOCKS, SOUND_VOLUME, pitch, false);

		LocalPlayer player = minecraft.player;
		if (player == null) {
			return;
		}

		// Don't spawn ricochets if the player is too far away from them
		if (player.position().distanceTo(impactPos) > MAX_AUDIBLE_DISTANCE) {
			return;
		}

		// The struck face's outward normal as a unit vector.
		Vec3 normalVec = Vec3.atLowerCornerOf(impactHit.getFace().getNormal());
		Vec3 vel = impactPos.subtract(gunEyeVec).normalize();
		// The reflection is r = v - 2(v·n)n. A shot straight down, v = (0,-1,0), onto an UP face
		// with n = (0,1,0) gives v·n = -1 and r = (0,1,0). Up to 0.35 of random spread per axis is
		// then added before renormalising.
		Vec3 ricochet = vel.subtract(normalVec.scale(2.0 * vel.dot(normalVec))).normalize().add(new Vec3(Mth.nextFloat(randomSource, -RICOCHET_SPREAD, RICOCHET_SPREAD), Mth.nextFloat(randomSource, -RICOCHET_SPREAD, RICOCHET_SPREAD), Mth.nextFloat(randomSource, -RICOCHET_SPREAD, RICOCHET_SPREAD))).normalize();
		// Starting 0.05 blocks off the face keeps the trace from hitting the block that was just
		// struck.
		Vec3 from = impactPos.add(normalVec.scale(0.05));
		Vec3 to = from.add(ricochet.scale(IMPACT_TRACE_LENGTH));
		// The trace runs up to 64 blocks and stops at the first collider.
		BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

		Vec3 hitPosition = hit.getLocation();
		if (from.distanceTo(hitPosition) < MIN_TRACE_DISTANCE) {
			return;
		}

		// True when the bounce ended on a block; false means the trace ran its full length without
		// hitting one.
		boolean noMiss = hit.getType() == HitResult.Type.BLOCK;
		if (minecraft.getDebugOverlay().showDebugScreen()) {
			int color = noMiss ? BLOCK_DEBUG_COLOR : MISS_DEBUG_COLOR;
			// Drawn only while the debug screen is open, and it lives 200 ticks.
			DebugRenderer.DEBUG_LINES.add(new DebugLine(from, hitPosition, DEBUG_LINE_LIFETIME * 10, true, color));
		}

		// Pick the ricochet sound by whether the trace ended on a block
		float volumePitch = 0.9F + randomSource.nextFloat() * ImpactEffects.PITCH_JITTER;
		SoundEvent impactEvent = noMiss ? ModSounds.RICOCHET_HIT.get() : ModSounds.RICOCHET_MISS.get();
		// The sound is given both ends of the bounce path along with its own pitch.
		ImpactSound impactSound = new ImpactSound(impactEvent, SoundSource.BLOCKS, from, hitPosition, DEBUG_LINE_LIFETIME, volumePitch);
		minecraft.getSoundManager().play(impactSound);
	}
}
