/*
 * WeaponTracer that turns a traced shot into local visuals and server packets. WeaponTracer.fire
 * hands it lists of block and entity hits, which it sends in batches of eight and then plays
 * impact effects for. The shot trail is added to ClientTickHandler's tracked lists and also sent
 * to the server. Shot direction and muzzle offset read shared static state from GunItem.adsActive
 * and HeldItemClientTicker's recoil values.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HitscanTracer extends WeaponTracer {

	/**
	 * Number of hits packed into each packet by both damage methods.
	 */
	private static final int BATCH_SIZE = 8;
	private static final int PACKET_BATCH_SIZE = 8;

	@Override
	public void spawnTracer(@Nonnull LivingEntity entity, @Nonnull GunItem gun, @Nonnull RandomSource random,
							@Nonnull Vec3 from, @Nonnull Vec3 to) {
		// Skips the tracer only when trailLifetime is -1 and the random draw is at least
		// misfireChance; any other lifetime always spawns one.
		if (gun.trailLifetime == -1 && random.m_188501_() >= gun.misfireChance) return;

		FlightTrail trail = new FlightTrail(from, to, gun.trailLifetime).stop();
		ClientTickHandler.trackedItems.add(trail);

		PacketHandler2.sendToServer(new GameStatePacket(trail));

		ClientTickHandler.trackedEffects.add(new TimedBeam(
			from.m_82520_(0.0, (double) 0.1F, 0.0),
			to.m_82520_(0.0, (double) 0.1F, 0.0),
			500, true, -838669));
	}

	@Override
	public void applyEntityDamage(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull List<EntityEntry> hits) {
		// Example: 20 hits give batches of 8, 8 and 4. Each batch is sent as one packet before its
		// effects play.
		for (int i = 0; i < hits.size(); i += BATCH_SIZE) {
			List<EntityEntry> batch = hits.subList(i, Math.min(hits.size(), i + BATCH_SIZE));

			PacketHandler2.sendToServer(new EntityUpdateListPacket(batch));

			for(EntityEntry ent : batch) {
				// Ids that no longer resolve to a living entity in this level get no effect, but
				// they were still included in the packet.
				if (level.m_6815_(ent.getEntityId()) instanceof LivingEntity le) {
					ImpactEffects.playBodyHit(level, entity, le, ent.getHitPos(), ent.getDirection(), ent.hasPriorHits());
				}
			}
		}
	}

	@Override
	public void applyBlockDamage(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull List<BlockHit> hits) {
		for (int i = 0; i < hits.size(); i += BATCH_SIZE) {
			List<BlockHit> batch = hits.subList(i, Math.min(hits.size(), i + BATCH_SIZE));

			PacketHandler2.sendToServer(new ItemListPacket(batch));

			for(BlockHit ht : batch) {
				// Block impacts always pass 0 as the final argument.
				ImpactEffects.playBlockImpact(level, entity, ht, 0);
			}
		}
	}

	@Override
	public Vec3 getShotDirection(@Nonnull LivingEntity entity, float spread, float partialTick) {
		// Spread scale: a lerp from MIN_SPREAD to MAX_SPREAD by partialTick, times 0.75 while
		// aiming, times 0.5. So while aiming the factor is 0.375 of the lerp.
		float adsMul = GunItem.adsActive ? 0.75f : 1.0f;
		float spreadAmount = VectorUtil.lerpFloat(
			RecoilProfile.MIN_SPREAD,
			RecoilProfile.MAX_SPREAD,
			partialTick) * adsMul * 0.5f;
		float yawRad = VectorUtil.randomSignedGaussian() * spread * spreadAmount;
		float vertModifier = HeldItemClientTicker.recoilRecovery;
		float prevVertModifier = HeldItemClientTicker.prevRecoilRecovery;
		float recoilOffset = VectorUtil.lerpFloat(vertModifier, prevVertModifier, partialTick) * 4.0f;
		// Only the vertical value has the recoil term, four times the interpolated recoil
		// recovery, subtracted from its random spread.
		float pitchRad = VectorUtil.randomSignedGaussian() * spread * spreadAmount - recoilOffset;
		return VectorUtil.entityLookVector(entity, partialTick, pitchRad, yawRad);
	}

	@Override
	public void recordEntityHit(@Nonnull EntityEntry entry, @Nonnull ExplodingProjectile projectile) {
		// Projectile hits are sent on their own right away, as a one-element list.
		PacketHandler2.sendToServer(new EntityUpdateListPacket(List.of(entry)));
	}

	@Override
	@Nonnull
	public Vec3 getMuzzleOffset(@Nonnull LivingEntity entity) {
		Vec3 offset = Vec3.f_82478_;

		// When not aiming, a fixed side offset is turned by two entity-derived values. Each is
		// scaled by π/180 and shifted by π/2, and recoilRecovery * 5 is folded into the first.
		// When aiming, only the fixed y shift in the else branch applies.
		if (!GunItem.adsActive) {
			offset = new Vec3(1.0f, -0.1f, 0.3f)
				.m_82535_(((entity.m_146909_() + 90.0f - HeldItemClientTicker.recoilRecovery * 5.0f) * 0.017453292F) - 1.5707964F)
				.m_82524_(-entity.m_146908_() * 0.017453292F - 1.5707964F);
		} else {
			offset = offset.m_82520_(0.0, -0.25, 0.0);
		}

		return offset;
	}

	@Override
	public void addTrailLine(@Nonnull TimedBeam beam) {
		// Trail segments from WeaponTracer's tracing go straight into the client's tracked
		// effects.
		ClientTickHandler.trackedEffects.add(beam);
	}
}
