package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AirstrikePlane extends TrailProjectile {

    /**
     * Constructs an AirstrikePlane entity and sets the fall sound.
     *
     * @param type  The entity type.
     * @param level The world level.
     */
    public AirstrikePlane(
            final EntityType<? extends AirstrikePlane> type,
            final Level level
    ) {
        super(type, level);
        this.setFlySound(Sounds.entityRocketFall.get());
    }

    /**
     * tick() negates this value, so a positive return means downward motion.
     */
    public int getFallSpeed() {
        return 5;
    }

    /**
     * Forces the plane to move downward at a constant rate each tick.
     */
    @Override
    public void tick() {
        super.tick();
        final int fallSpeed = this.getFallSpeed();
        // This is set after super.tick(), so it replaces any velocity the parent computed. The
        // plane then drops straight down at 5 blocks per tick with no horizontal drift.
        this.setDeltaMovement(0, -fallSpeed, 0);
    }

    /**
     * @return The blast radius of the plane's explosion.
     */
    @Override
    protected float getEffectRadius() {
        return 4.5F;
    }

    /**
     * @return The lifetime in ticks before the plane is removed.
     */
    @Override
    public int getLifetime() {
        return 300;
    }

    /**
     * Handles the plane's explosion with a flash, a sound and a sky flash.
     */
    @Override
    public void detonate() {
        super.detonate();
        final Level level = this.level();
        level.addParticle(ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
        // A null player sends the sound to every nearby player, and volume 10 lets it carry well
        // beyond normal range.
        level.playSound(null, this.blockPosition(), Sounds.ambientWarArtilleryClose.get(), SoundSource.AMBIENT, 10.0F, 1.0F);
        // The sky stays lit for 1 tick after the parent explosion.
        level.setSkyFlashTime(1);
    }

    @Override
    protected boolean shouldRenderTrail() {
        return false;
    }

    /**
     * @return false, the plane does not jitter.
     */
    @Override
    protected boolean shouldJitter() {
        return false;
    }
}
