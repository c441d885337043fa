package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Represents a stun grenade.
 * <p>
 * This class extends {@link BouncingGrenade} and applies stun effects to nearby living entities
 * once its fuse reaches 20 ticks, spawning particles on the client while it is active.
 */
public class StunGrenade extends BouncingGrenade {

    /**
     * Constructs a new StunGrenade entity.
     *
     * @param entityType The type of the entity.
     * @param level      The level in which this entity exists.
     */
    public StunGrenade(EntityType<? extends StunGrenade> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Updates the state of the stun grenade and handles its effects.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        final Level level = this.m_9236_();
        // Server side applies the stun once; the else branch is the client-only ambient particle
        // trail, shown on 40% of ticks.
        if (!level.f_46443_) {
            final int fuse = this.getFuse();
            if (fuse >= 20) {
                // The search box is the grenade's bounding box grown by 6 blocks on every side.
                final List<LivingEntity> entities = level.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(6.0));
                // Relies on the fuse passing through exactly 20, one step per tick. A fuse
                // restored from NBT above 20 never triggers the stun.
                if (fuse == 20) {
                    final Vec3 pos = this.m_20318_(1.0f);
                    this.m_5496_((SoundEvent) Sounds.ITEM_GRENADE_HOLYHANDGRENADE.get(), 4.0f, 1.0f);
                    for (final LivingEntity entity : entities) {
                        // All three effects last 40 ticks. The amplifiers -3 and 5 are passed
                        // through as given.
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, -3));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 5));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 40));
                    }
                    level.m_7106_(ParticleTypes.f_123747_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0, 0.0, 0.0);
                }
            }
        } else if (Math.random() < 0.4000000059604645) {
            final Vec3 pos = this.m_20318_(1.0f);
            level.m_6493_(ParticleTypes.f_123796_, true, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0, 0.0, 0.0);
        }
    }

    @Override
    public double getRadius2() {
        return 3.0;
    }

    /**
     * The power of the explosion when the stun grenade detonates.
     */
    @Override
    protected float getExplosionPower() {
        return 6.5f;
    }
}
