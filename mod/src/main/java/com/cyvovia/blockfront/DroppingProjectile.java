/*
 * A projectile that falls straight down at a fixed speed and, when it detonates on the server,
 * leaves a blast entity at its position. Each tick the base movement runs first, and then the
 * motion is replaced by pure downward motion. Because of this, neither drift nor launch velocity
 * lasts past a tick. The inherited age check uses getLifetime's 300 ticks, and the settable
 * lifetime field only becomes the blast's duration.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class DroppingProjectile extends TrailProjectile {
    private static final int DETONATE_DELAY = 5;
    private static final int SPAWN_DELAY = 2;
    public static final int MAX_LIFETIME = 400;
    /**
     * Copied into the spawned blast's duration. It is separate from getLifetime, which decides
     * when this projectile itself ends.
     */
    private int lifetime = 400;

    public DroppingProjectile(EntityType<? extends DroppingProjectile> type, Level level) {
        super(type, level);
        this.setFlySound(BlockfrontSounds.entityRocketFall.get());
        this.initialize();
    }

    /** The drop despawns after MAX_LIFETIME ticks if it never hits anything. */
    private void initialize() {
        this.setLifespan(MAX_LIFETIME);
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getFallSpeed() {
        return 5;
    }

    @Override
    public void tick() {
        super.tick();
        // Overwrites whatever super.tick left. With a fall speed of 5, motion is (0, -5, 0) on
        // every tick.
        this.setDeltaMovement(0.0, -this.getFallSpeed(), 0.0);
    }

    @Override
    public int getLifetime() {
        return 300;
    }

    @Override
    protected boolean shouldJitter() {
        return false;
    }

    @Override
    public float getDamage() {
        return 0.0F;
    }

    @Override
    public void detonate() {
        // The guard keeps a second detonate call from spawning a second blast.
        if (!this.detonated) {
            // Only the server creates the blast; on the client the call goes straight to the base
            // detonation.
            if (this.level() instanceof ServerLevel serverLevel) {
                this.spawnDrop(serverLevel);
            }

            super.detonate();
        }
    }

    private void spawnDrop(@NotNull ServerLevel level) {
        // create can return null, in which case no blast appears but the base detonation still
        // runs.
        BlastEntity blast = (BlastEntity) ((EntityType) ModEntities.BLAST_ENTITY.get()).create(level);
        if (blast != null) {
            blast.setItem(ItemStack.EMPTY);
            blast.setOwner(this.thrower);
            blast.duration = this.lifetime;
            blast.setStage(0);
            blast.setPower(2);
            blast.setPos(this.getX(), this.getY(), this.getZ());
            level.addFreshEntity(blast);
        }
    }
}
