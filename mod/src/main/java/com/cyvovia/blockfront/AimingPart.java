/*
 * Turns a vehicle-owned part toward the facing of the passenger it targets. It does this by
 * nudging the vehicle's power in fixed steps, and it plays turret start and stop sounds once per
 * change of state. update casts the seat to AbstractVehicle and hands it to aimAt, which reads the
 * target through getTargetEntity and writes back through setPower and setActive.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class AimingPart extends TankPart {

    public boolean aimLock;
    public ShakeEffect yawStartSound = AttackTypes.YAW_START;
    public ShakeEffect yawStopSound = AttackTypes.YAW_STOP;
    /**
     * Serves both as the dead zone around zero offset and as the step by which power changes in
     * one call.
     */
    public float yawLimit = 1.5f;
    public EntityType<? extends BouncingProjectile> turretType = ModEntities.BOUNCING_PROJECTILE.get();

    public AimingPart(@Nonnull String name, @Nonnull AbstractVehicle vehicle) {
        super(name, vehicle);
    }

    public AimingPart setTurretType(EntityType<? extends BouncingProjectile> turretType) {
        this.turretType = turretType;
        return this;
    }

    public AimingPart enableAim() {
        this.aimLock = true;
        return this;
    }

    public AimingPart setYawLimit(float yawLimit) {
        this.yawLimit = yawLimit;
        return this;
    }

    public AimingPart setYawSounds(@Nullable ShakeEffect yawStart, @Nullable ShakeEffect yawStop) {
        this.yawStartSound = yawStart;
        this.yawStopSound = yawStop;
        return this;
    }

    public void aimAt(@Nonnull AbstractVehicle vehicle) {
        VehicleSounds sounds = vehicle.getSoundSet();
        boolean moving = false;
        boolean aiming = false;
        Entity targetEntity = this.getTargetEntity();

        if (targetEntity != null && this.aimLock) {
            float yaw = vehicle.m_146908_();

            float power = vehicle.getPower();
            // Adding power folds the correction built up so far into the gap. Example: yaw 170,
            // target -170 and power 0 give 340, which wraps below to -20; that is under -1.5, so
            // power becomes 1.5.
            float diff = yaw - targetEntity.m_146908_() + power;

            // wrap the difference into (-180, 180]
            while (diff > 180f) {
                diff -= 360f;
            }
            while (diff <= -180f) {
                diff += 360f;
            }

            // Offsets inside [-yawLimit, yawLimit] leave power unchanged and count as not moving.
            if (diff > 0f && diff > this.yawLimit) {
                moving = true;
                vehicle.setPower(power - this.yawLimit);
            } else if (diff < 0f && diff < -this.yawLimit) {
                moving = true;
                vehicle.setPower(power + this.yawLimit);
            }

            aiming = diff > this.yawLimit || diff < -this.yawLimit;
        }

        // The played flags live in TankPart and make each sound fire once per transition instead
        // of every call. If a sound in the set is null, its flag is not set either.
        if (!moving) {
            this.turretStartPlayed = false;
            if (sounds.turretStopSound != null && !this.turretStopPlayed) {
                this.turretStopPlayed = true;
                vehicle.m_5496_(sounds.turretStopSound.get(), 1.5f, 1f);
            }
        } else if (aiming) {
            this.turretStopPlayed = false;
            if (sounds.turretStartSound != null && !this.turretStartPlayed) {
                this.turretStartPlayed = true;
                vehicle.m_5496_(sounds.turretStartSound.get(), 1.5f, 1f);
            }
        }

        // This receives false when there is no target or aimLock is off, so the vehicle is marked
        // inactive in those cases too.
        vehicle.setActive(moving);
    }

    @Override
    public float interpolate(float pPartialTick) {
        // getInterpolated calls this with a partial tick of 1f.
        return VectorUtil.lerpFloat(((AbstractVehicle) this.owner).currentPower, ((AbstractVehicle) this.owner).previousPower, pPartialTick);
    }

    @Override
    public void update(@Nonnull SeatEntity seat) {
        this.aimAt((AbstractVehicle) seat);
    }
}
