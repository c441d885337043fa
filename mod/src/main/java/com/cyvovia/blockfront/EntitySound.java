/*
 * Looping sound that follows an entity's position every tick and stops when the entity is removed,
 * not alive, or a living entity at zero health. With onlyWhenMoving set, the target volume is the
 * base volume while the entity walks on the ground, and zero when it is airborne, sneaking or
 * barely moving. Otherwise the target is always the base volume. The volume starts at zero and
 * each tick is passed to stepTowards with a step of 0.05 toward that target.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Looping entity-following sound whose volume can adapt to entity movement.
 */
public class EntitySound extends AbstractTickableSoundInstance {
    @NotNull
    private final Entity entity;

    private final boolean onlyWhenMoving;

    private final float baseVolume;

    public EntitySound(@NotNull Entity entity, @NotNull SoundEvent event, @NotNull SoundSource channel, boolean onlyWhenMoving, float baseVolume) {
        super(event, channel, SoundInstance.createUnseededRandom());
        this.entity = entity;
        this.looping = true;
        // The sound starts silent and tick raises it toward the target. canStartSilent returning
        // true lets the sound engine start it at zero volume.
        this.volume = 0.0F;
        this.onlyWhenMoving = onlyWhenMoving;

        this.baseVolume = baseVolume;

        Vec3 pos = entity.position();
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
    }

    /** A looping sound that follows the entity while it moves, at the given pitch. */
    public EntitySound(@NotNull Entity entity, @NotNull SoundEvent event, @NotNull SoundSource channel, float pitch, float baseVolume) {
        // This constructor always enables onlyWhenMoving. The pitch is set after the main
        // constructor runs, because that constructor leaves the pitch at its default.
        this(entity, event, channel, true, baseVolume);
        this.pitch = pitch;
    }

    @Override
    public boolean canPlaySound() {
        // A silenced entity keeps this sound from playing.
        return !this.entity.isSilent();
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        // Removal or death stops the sound for good, so no further position or volume updates
        // happen.
        if (this.entity.isRemoved() || !this.entity.isAlive()) {
            this.stop();
            return;
        }

        // Stop sound if entity is dead
        if (this.entity instanceof LivingEntity livingEntity) {
            if (livingEntity.getHealth() <= 0F) {
                this.stop();
                return;
            }
        }

        // Apply movement-based volume adjustment for adaptive entities
        float targetVolume;
        // Only horizontal movement since the previous tick counts, so falling or jumping does not
        // register as walking. For example, dx 0.2 and dz 0.1 give about 0.224, which is above the
        // 0.01 cutoff, so the target becomes the base volume.
        if (this.onlyWhenMoving) {
            double dx = this.entity.getX() - this.entity.xOld;
            double dz = this.entity.getZ() - this.entity.zOld;
            float movementSpeed = (float) Math.sqrt(dx * dx + dz * dz);

            // Target volume depends on movement
            if (!this.entity.onGround() || this.entity.isShiftKeyDown() || movementSpeed <= 0.01f) {
                targetVolume = 0F;
            } else {
                targetVolume = this.baseVolume;
            }
        } else {
            targetVolume = this.baseVolume;
        }

        // Smooth transition
        this.volume = PositionHelper.stepTowards(this.volume, targetVolume, 0.05F);

        // Update position
        Vec3 pos = this.entity.position();
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
    }
}
