package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Represents an area grenade.
 * <p>
 * This class extends {@link AbstractAreaEntity} and implements specific behaviors
 * for this grenade, including particle effects and finishing exploded shockwave entities in its area.
 */
public class ShockwaveGrenade extends AbstractAreaEntity {

    /**
     * Constructs a new ShockwaveGrenade entity.
     *
     * @param entityType The type of the entity.
     * @param level      The level in which this entity exists.
     */
    public ShockwaveGrenade(EntityType<? extends BouncingGrenade> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The third radius of the grenade's effect area.
     */
    @Override
    protected float getRadius3() {
        return 2.0f;
    }

    /**
     * Returns the packet to add this entity to a client's world.
     */
    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /**
     * Finishes a shockwave entity that has exploded but is not finished yet.
     *
     * @param entity The entity inside the area.
     */
    @Override
    protected void affect(final Entity entity) {
        // Only shockwaves that have exploded and are not yet finished are finished here. Anything
        // else in the area is ignored, so repeated calls are harmless.
        if (entity instanceof final ShockwaveEntity shockwave && (shockwave.hasExploded() && !shockwave.finished)) {
            shockwave.finish();
        }
    }

    /**
     * Spawns particle effects to visualize the grenade's influence area.
     */
    @Override
    protected void spawnParticles2() {
        final Level level = this.m_9236_();
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        final Vec3 center = this.m_20318_(1.0f);
        final int PARTICLE_COUNT = 20;
        for (int index = 0; index < PARTICLE_COUNT; ++index) {
            // The radius is drawn from 0 up to getRadius3 × radiusScale. The sign flip covers the
            // half-circle left out by the 0..π angle, and the extra random unit skews outward.
            // With a scaled radius of 2, the offset falls in (-2, 3).
            final float radius = this.getRadius3() * this.radiusScale * random.nextFloat();
            final float offset = ((Math.random() < 0.5) ? radius : (-radius)) + random.nextFloat();
            final float angle = (float) (random.nextFloat() * 3.141592653589793);
            final float dx = (float) (Math.cos(angle) * offset);
            final float dz = (float) (Math.sin(angle) * offset);
            level.m_6493_(ParticleTypes.f_123796_, true, center.f_82479_ + dx, center.f_82480_ + 0.1, center.f_82481_ + dz, 0.0, 0.15, 0.0);
        }
    }

    /**
     * The sound effect associated with the grenade's explosion.
     */
    @Override
    protected SoundEvent getSound() {
        return (SoundEvent) Sounds.ITEM_GRENADE_SMOKE_EXPLODE.get();
    }

    @Override
    protected void onExpire() {
    }

    /**
     * Spawns the particle burst when the grenade is activated.
     */
    @Override
    protected void onActivateClient() {
        final Level level = this.m_9236_();
        final Vec3 center = this.m_20318_(1.0f);
        final double startRadius = 1.0;
        // Kept at 1.1 or more so that nextDouble's bound stays above its origin of 1.0; an equal
        // or smaller bound would throw.
        final double maxRadius = Math.max(1.100000023841858, this.getRadius3() * this.radiusScale);
        level.m_6493_(ParticleTypes.f_123747_, true, center.f_82479_, center.f_82480_, center.f_82481_, 0.0, 0.0, 0.0);
        for (int i = 0; i < 40; ++i) {
            final double distance = ThreadLocalRandom.current().nextDouble(1.0, maxRadius);
            // Signed distance plus a random unit, divided by 5. For a max radius of 2, the speed
            // lies in (-0.4, 0) or [0.2, 0.6).
            final double speed = (((Math.random() < 0.5) ? distance : (-distance)) + this.f_19796_.m_188500_()) / 5.0;
            final double angle = this.f_19796_.m_188500_() * 3.141592653589793;
            final double dx = Math.cos(angle) * speed;
            final double dz = Math.sin(angle) * speed;
            level.m_6493_(ParticleTypes.f_123796_, true, center.f_82479_ + dx * 0.1, center.f_82480_ + 0.1, center.f_82481_ + dz * 0.1, dx, 0.0, dz);
        }
    }

    /**
     * Spawns particle effects for the grenade.
     */
    @Override
    public void spawnParticles() {
        // The trail stops once the area effect has finished.
        if (!this.finished) {
            this.m_9236_().m_6493_(ParticleTypes.f_123796_, true, this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_(), 0.0, 0.0, 0.0);
        }
    }
}
