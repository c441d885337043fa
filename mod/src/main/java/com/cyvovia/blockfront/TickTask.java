/*
 * Server-side shot handling for living shooters. It decides whether a shot produces a tracer,
 * computes aim and muzzle vectors, and turns shot results into client packets and server-side
 * impact effects. Each packet goes to the shooter's game team when a game exists, otherwise to all
 * players, and impacts are then applied in list order. Entity hits are filtered to live entities
 * before anything is sent and checked again just before damage. fireShot derives each pellet's
 * seed from shooter, timestamp and index, so the same inputs reproduce the same spread.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Binds ShotHandler to a server level, a living shooter and a match context typed on the same
 * player context H.
 */
public class TickTask<H extends PlayerContext<?>> extends ShotHandler<ServerLevel, LivingEntity, H, MatchContext<H, ?, ?>> {

	public TickTask(@NotNull H playerContext, @NotNull ShotContext context) {
		super(playerContext, context);
	}

	@Override
	public void applyShot(@NotNull LivingEntity shooter, @NotNull GunItem weaponData, @NotNull RandomSource random, @NotNull Vec3 start, @NotNull Vec3 end) {
		// Only shooters of a game (bots and other GameEntities) produce tracers; any other shooter is ignored.
		if (!(shooter instanceof GameEntity gameEntity))
			return;


		// nextFloat lies in [0,1), so a chance of 0.3 sends a tracer only on rolls below 0.3. A
		// chance of 0 never sends one, and a chance of 1 or more always does.
		if (random.nextFloat() >= weaponData.getTracerChance())
			return;

		Game<?, ?, ?> game = gameEntity.getGame();
		StrikeArea tracer = new StrikeArea(weaponData.builtInRegistryHolder(), start, end, weaponData.getSpreadFactor(), weaponData.getTracerInterval());
		BulletTracerToClientPacket tracerPacket = new BulletTracerToClientPacket(shooter.getId(), tracer);
		if (game != null) PacketDispatcher.sendToTeam(tracerPacket, game);
		else PacketDispatcher.sendToAllPlayers(tracerPacket);

		// The marker is raised 0.1 blocks on Y. addParticle is empty in this class, so the call
		// has no effect here.
		this.addParticle(new LineMarker(start.add(0.0F, 0.1F, 0.0F), end.add(0.0F, 0.1F, 0.0F), 200, true, 0xFFF333F3));
	}

	@Override
	public void spawnHitEffects(@NotNull MatchContext<H, ?, ?> matchContext, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @NotNull List<EntityHit> entityHits, @NotNull RandomSource random, @NotNull Random threadedRandom, long rtt, long playerTicks, int frameTicks) {
		// Shooters that are not GameEntity instances get no hit processing here. The ammo stack is
		// resolved on each call through getAmmoStack.
		if (shooter instanceof GameEntity gameEntity) {
			processEntityHits(matchContext, this.playerContext, level, shooter, gameEntity.getGame(), getAmmoStack(shooter), entityHits);
		}
	}

	@Override
	public void spawnMissEffects(@NotNull MatchContext<H, ?, ?> matchContext, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @NotNull List<BlockHit> shotHits) {
		if (shooter instanceof GameEntity gameEntity) {
			sendHits(level, shooter, gameEntity.getGame(), shotHits);
		}
	}

	@Override
	public Vec3 computeAimVector(@NotNull LivingEntity shooter, @NotNull RandomSource random, @NotNull ShotDefinition aimContext, int pelletIndex, long pelletSeed) {
		// Spread falls back to 0 when the main hand holds no GunItem, and vertical spread is
		// passed as 0.0F on both paths.
		float baseSpread = 0.0F;
		ItemStack heldStack = shooter.getItemInHand(InteractionHand.MAIN_HAND);
		if (heldStack.getItem() instanceof GunItem weaponData) {
			baseSpread = weaponData.getSpreadProfile().getBaseSpread();
		}
		Vec2 aim = new Vec2(shooter.getXRot(), shooter.getYRot());
		GunSpreadPattern target = aimContext.getAimTarget();
		// A pattern target gives a per-pellet spread decided by index and seed; without one, the
		// given random source decides.
		return target != null ? computePatternSpread(aim, target, pelletIndex, pelletSeed, baseSpread, 0.0F) : computeRandomSpread(aim, random, baseSpread, 0.0F);
	}

	@Override
	public @NotNull Vec3 computeSpreadVector(@NotNull LivingEntity entity, @NotNull GunItem weapon) {
		// Rotates the muzzle offset by pitch about Z, then by yaw about Y. Pitch 0 gives a Z angle
		// of 90 degrees in radians minus HALF_PI, which is zero, and yaw 0 gives a Y rotation of
		// -HALF_PI.
		return weapon.getMuzzleOffset().zRot((entity.getXRot() + 90.0F) * Mth.DEG_TO_RAD - Mth.HALF_PI).yRot((-entity.getYRot() * Mth.DEG_TO_RAD) - Mth.HALF_PI);
	}

	@Override
	public void addParticle(@NotNull LineMarker marker) {
	}

	@Override
	public void addSound(@NotNull BoxMarker marker) {
	}

	@Override
	protected @NotNull ShotRenderer createRenderer(@NotNull MatchContext<H, ?, ?> ignoredMatchContext, @NotNull ServerLevel level) {
		// Seeds the renderer with the level's game time, narrowed to int.
		return new ClientShotRenderer(level, (int) level.getGameTime());
	}

	/**
	 * Sends a single packet carrying every block hit, then runs impact logic for each hit in list
	 * order.
	 */
	public static void sendHits(@NotNull ServerLevel level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> game, @NotNull List<BlockHit> blockHits) {
		BulletCollisionBlockClientPacket hitsPacket = new BulletCollisionBlockClientPacket(blockHits, shooter.getId());
		if (game != null)
			PacketDispatcher.sendToTeam(hitsPacket, game);
		else
			PacketDispatcher.sendToAllPlayers(hitsPacket);

		for (BlockHit hit : blockHits) {
			ProjectileImpactLogic.onProjectileImpactBlock(level, hit, shooter);
		}
	}

	public static void fireShot(@NotNull ServerPlayer shooter, @NotNull GunItem weaponData, @NotNull ShotDefinition aimContext, @Nullable Game<?, ?, ?> game, @NotNull Vec3 eyePos, @NotNull Vec2 headAim, float hSpread, float vSpread, long timestamp, @NotNull RandomSource random) {
		// Returns early only when tracerInterval is -1 and the chance roll fails. With any other
		// interval the trace packet is always sent.
		if (weaponData.getTracerInterval() == -1 && random.nextFloat() >= weaponData.getTracerChance())
			return;

		// Uses the same rotation as computeSpreadVector, but reads pitch from headAim.x and yaw
		// from headAim.y instead of the entity.
		Vec3 direction = weaponData.getMuzzleOffset().zRot((headAim.x + 90F) * Mth.DEG_TO_RAD - Mth.HALF_PI).yRot((-headAim.y * Mth.DEG_TO_RAD) - Mth.HALF_PI);
		GunSpreadPattern target = aimContext.getAimTarget();
		int pelletCount = aimContext.getPelletCount();
		double distance = weaponData.getRange();

		ObjectArrayList<Vec3> spreads = new ObjectArrayList<>(pelletCount);
		for (int i = 0; i < pelletCount; i++) {
			// Each pellet's seed depends only on the shooter, the shot time and the pellet index
			long pelletSeed = UuidHasher.hash(shooter.getUUID(), timestamp, i);
			// The pattern path uses the seed directly, while the random path builds a fresh
			// RandomSource from it. Neither path consumes the caller's random.
			Vec3 spread = target != null ? computePatternSpread(headAim, target, i, pelletSeed, hSpread, vSpread) : computeRandomSpread(headAim, RandomSource.create(pelletSeed), hSpread, vSpread);
			// The endpoint is eyePos plus the spread scaled by weapon range. For example, range
			// 100 and spread (0,0,1) give eyePos + (0,0,100).
			spreads.add(eyePos.add(spread.scale(distance)));
		}

		// The second point is eyePos offset by the rotated muzzle vector itself, not scaled by
		// range.
		ShotTracePacket tracePacket = new ShotTracePacket(shooter.getId(), eyePos, eyePos.add(direction), weaponData.builtInRegistryHolder(), spreads);
		if (game != null) {
			PacketDispatcher.sendToTeam(tracePacket, game);
		} else {
			PacketDispatcher.sendToAllPlayers(tracePacket);
		}
	}

	public static void processHitGroups(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull PlayerContext<?> playerContext, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> game, @NotNull ItemStack weaponStack, @NotNull List<HitGroup> hitGroups) {
		for (HitGroup hitGroup : hitGroups) {
			List<BlockHit> blockHits = hitGroup.getBlockHits();
			// Within each group, block hits are sent before entity hits, and an empty list sends
			// no packet.
			if (!blockHits.isEmpty()) sendHits(level, shooter, game, blockHits);
			List<EntityHit> entityHits = hitGroup.getEntityHits();
			if (!entityHits.isEmpty()) processEntityHits(matchContext, playerContext, level, shooter, game, weaponStack, entityHits);
		}
	}

	public static void processEntityHits(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> game, @NotNull ItemStack weaponStack, @NotNull List<EntityHit> entityHits) {
		// Dead or missing entities are dropped before the packet is built. If none remain, nothing
		// is sent or damaged.
		List<EntityHit> liveHits = new ObjectArrayList<>(entityHits.size());
		for (EntityHit entityHit : entityHits) {
			Entity hitEntity = level.getEntity(entityHit.getEntityId());
			if (hitEntity == null || !hitEntity.isAlive()) continue;
			liveHits.add(entityHit);
		}
		if (liveHits.isEmpty()) return;

		BulletCollisionLivingClientPacket entityHitsPacket = new BulletCollisionLivingClientPacket(liveHits);
		if (game != null) {
			PacketDispatcher.sendToTeam(entityHitsPacket, game);
		} else {
			PacketDispatcher.sendToAllPlayers(entityHitsPacket);
		}

		for (EntityHit liveHit : liveHits) {
			applyEntityHit(matchContext, playerContext, level, shooter, liveHit, weaponStack);
		}
	}

	private static void applyEntityHit(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull LivingEntity shooter, @NotNull EntityHit entityHit, @NotNull ItemStack weaponStack) {
		// Liveness is checked again because damage from an earlier hit in the same list can change
		// it.
		Entity hitEntity = level.getEntity(entityHit.getEntityId());
		if (hitEntity == null || !hitEntity.isAlive()) return;

		// Living entities take projectile damage and grenades get onBulletHit. Any other entity
		// type is ignored.
		if (hitEntity instanceof LivingEntity livingEntity) {
			ProjectileImpactLogic.applyProjectileDamage(matchContext, playerContext, level, shooter, weaponStack, livingEntity, entityHit);
		} else if (hitEntity instanceof GrenadeEntity grenadeEntity) {
			grenadeEntity.onBulletHit(shooter);
		}
	}

	public static @NotNull ItemStack getAmmoStack(@NotNull LivingEntity shooter) {
		// A shooter whose vehicle seat has an AmmoAttachment of type BULLET gets a new one-item
		// stack of that ammo, and the first match wins. Otherwise the main-hand stack is returned.
		if (shooter.getVehicle() instanceof Vehicle vehicle) {
			SeatAnchor seat = vehicle.getSeat(shooter);
			if (seat != null) {
				for (Attachment attachment : seat.getAttachments()) {
					if (attachment instanceof AmmoAttachment ammoAttachment && ammoAttachment.getAmmoType() == AmmoType.BULLET) {
						return new ItemStack(ammoAttachment.getAmmoItem());
					}
				}
			}
		}
		return shooter.getItemInHand(InteractionHand.MAIN_HAND);
	}
}
