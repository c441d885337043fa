/*
 * Runs a vanilla explosion, then applies a separate blast only to the explosion's indirect source
 * entity, and finally empties the list of positions to blow. The constructor wires in a
 * GrenadeDamageSource built from the source, item stack and centre, and keeps power for the blast
 * reach. Damage and knockback both grow with closeness and exposure, and the push runs from the
 * centre toward the entity's eyes.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BlastExplosion extends Explosion {

	/**
	 * Kept for applyBlastDamage, whose reach is power * 2.
	 */
	private final float power;

	public BlastExplosion(@Nonnull Level level, @Nullable Entity source, @Nonnull Vec3 center, float power, boolean fire, BlockInteraction blockInteraction, ItemStack stack) {
		super(level, source, new GrenadeDamageSource(source, stack, center), null, center.x, center.y, center.z, power, fire, blockInteraction);
		this.power = power;
	}

	@Override
	public void explode() {
		super.explode();
		this.applyBlastDamage();
		// Emptied after both damage passes, so anything reading this list later finds no
		// positions.
		this.getToBlow().clear();
	}

	public void applyBlastDamage() {
		// Only the indirect source entity takes this extra blast; with none, nothing happens.
		Entity entity = this.getIndirectSourceEntity();
		if (entity == null || entity.ignoreExplosion(this)) return;

		float radiusScale = this.power * 2.0f;
		Vec3 center = this.getPosition();

		// Distance as a fraction of radiusScale; with power 2, anything farther than 4 blocks is
		// skipped.
		double distanceRatio = Math.sqrt(entity.distanceToSqr(center)) / radiusScale;

		if (distanceRatio > 1.0) return;

		double dx = entity.getX() - center.x;
		// The direction uses eye height, while distanceRatio uses the entity's position, so the
		// two can differ.
		double dy = entity.getEyeY() - center.y;
		double dz = entity.getZ() - center.z;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);

		// Avoids dividing by zero below when the entity sits exactly at the centre.
		if (len == 0.0) return;

		double nx = dx / len;
		double ny = dy / len;
		double nz = dz / len;

		double exposure = Explosion.getSeenPercent(center, entity);
		double diminished = (1.0 - distanceRatio) * exposure;
		// Power 2, distanceRatio 0.5, exposure 1: diminished 0.5, damage (0.25 + 0.5) / 2 * 7 * 4 + 1
		// = 11.5, cast to 11.
		double damage = (diminished * diminished + diminished) / 2.0 * 7.0 * radiusScale + 1.0;

		entity.hurt(this.getDamageSource(), (int) damage);

		// E.g. diminished 0.5 with resistance 0.2 gives a push of 0.4 along the unit direction.
		double knockback = diminished * (1.0 - ((LivingEntity) entity).getAttributeValue(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE));

		entity.setDeltaMovement(entity.getDeltaMovement().add(nx * knockback, ny * knockback, nz * knockback));
	}
}
