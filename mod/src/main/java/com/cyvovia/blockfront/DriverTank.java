package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Defines a tracked vehicle with a single driver-gunner seat. Its turret corrects in steps of 3.5
 * instead of 1.5, so it tolerates a wider offset before moving. It also has four ground-level
 * block particle emitters. getSoundSet builds and caches one VehicleSounds with its track sounds
 * cleared and its own driving, idle, engine and turret loop sounds.
 */
public class DriverTank extends AbstractVehicle {

    /**
     * Null until the first getSoundSet call.
     */
    public VehicleSounds sounds;

    public DriverTank(EntityType<? extends DriverTank> eEntityType, Level level) {
        super(
                eEntityType,
                level,
                BlockEntityTypes.LANCIA1ZM.get(),
                ((Block) WeaponItems.lancia1zm.get()).m_49966_(),
                BlockEntityTypes.LANCIA1ZM_DESTROYED.get(),
                ((Block) WeaponItems.lancia1zmDestroyed.get()).m_49966_()
        );
    }

    @Nonnull
    @Override
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // A yaw step of 3.5 means an offset such as 3 leaves the turret still, while an offset of
        // 5 moves power by 3.5 in a single call.
        TankPart turret = new AimingPart("turret", this).enableAim().setYawLimit(3.5f).setEntityIndex(0);
        Seat gunner = new Seat()
                .setDriver()
                .setGunner()
                .setLockedView()
                .setHidden()
                .setProtected()
                .setViewLimits(15f, 45f)
                .setPosition(new Vector3f(0f, 2.25f, -1f))
                .setPose("tank_driver")
                .setScale(0.6f);
        Vec3 particleVelocity = new Vec3(0f, 0.1f, 0f);

        // This is the only configuration here that uses TankMovement and sets a top speed,
        // friction and yaw damping.
        return new VehicleType<>()
                .setMovement(new TankMovement())
                .setCooldownTicks(64)
                .setMaxSpeed(1.5f)
                .setAccelerationAndBrake(0.05f, 0.03f)
                .setFriction(0.95f)
                .setSpeedLimits(0.2f, 0.075f)
                .setYawRates(0.25f, 0.25f)
                .setYawLimits(1.85f, 1.85f)
                .setYawDamping(0.6f)
                .setPitchOffset(8f)
                .setBoostMultiplier(1.25f)
                .setTurnSlowdown(0.85f)
                .addSeat(gunner)
                .addModifier(turret)
                .addParticle(new BlockParticleEmitter(new Vec3(2.1f, 0.1f, 1.05f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(2.1f, 0.1f, -1.05f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-1.4f, 0.1f, 1.05f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-1.4f, 0.1f, -1.05f)).setVelocity(particleVelocity));
    }

    @Override
    public VehicleSounds getSoundSet() {
        if (this.sounds == null) {
            // Passing null for both track sounds silences them for this vehicle.
            this.sounds = new VehicleSounds(this).setTrackSounds(null, null);
            this.sounds.setDrivingSounds(ModSounds.LANCIA_DRIVING_LOOP, ModSounds.LANCIA_DRIVING_START, ModSounds.LANCIA_DRIVING_STOP);
            this.sounds.setIdleLoopSound(ModSounds.LANCIA_IDLE_LOOP);
            this.sounds.setEngineSounds(ModSounds.LANCIA_ENGINE_START, ModSounds.LANCIA_ENGINE_STOP);
            // Only the first of the four start sounds is given, so the other three are null.
            this.sounds.setStartSounds(ModSounds.LANCIA_TURRET_LOOP, null, null, null);
        }
        return sounds;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        return new ClientboundAddEntityPacket(this);
    }
}
