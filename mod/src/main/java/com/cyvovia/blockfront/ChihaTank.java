package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Defines one tank: its intact and destroyed block forms, a single driver-gunner seat, a turret
 * that aims with the default yaw step, and particle emitters. The constructor passes block entity
 * types together with each block's m_49966_ to AbstractVehicle. createVehicleConfig builds the
 * seat, part and emitter layout. getSoundSet builds its VehicleSounds on the first call and reuses
 * it after that.
 */
public class ChihaTank extends AbstractVehicle {
    /**
     * Stays null until getSoundSet is first called.
     */
    public VehicleSounds sounds;

    public ChihaTank(EntityType<? extends ChihaTank> eEntityType, Level level) {
        super(
                eEntityType,
                level,
                BlockEntityTypes.CHIHA_TANK.get(),
                ((Block)WeaponItems.chihaTank.get()).m_49966_(),
                BlockEntityTypes.CHIHA_TANK_DESTROYED.get(),
                ((Block)WeaponItems.chihaTankDestroyed.get()).m_49966_()
        );
    }

    @Nonnull
    @Override
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // Index 0 makes the turret follow the first entry of getPassengers(). The yaw step stays
        // at 1.5 because setYawLimit is not called.
        TankPart turret = new AimingPart("turret", this).enableAim().setEntityIndex(0);
        Seat gunner = new Seat()
                .setDriver()
                .setGunner()
                .setLockedView()
                .setHidden()
                .setProtected()
                .setViewLimits(15f, 45f)
                .setPosition(new Vector3f(-0.3f, 2.5f, 0f))
                .setCameraOffset(new Vector3f(-0.15f, 0f, -0.1f))
                .setPose("tank_chiha_gunner")
                .setScale(0.8f);
        // One immutable vector is shared by every emitter below, so they all push particles
        // straight up at 0.1.
        Vec3 particleVelocity = new Vec3(0f, 0.1f, 0f);

        return new VehicleType<>()
                .setMovement(new WheeledMovement())
                .setCooldownTicks(64)
                .setAccelerationAndBrake(0.025f, 0.015f)
                .setSpeedLimits(0.15f, 0.075f)
                .setYawRates(0.1f, 0.1f)
                .setYawLimits(1.85f, 1.85f)
                .setPitchOffset(8f)
                .setBoostMultiplier(1.5f)
                .setTurnSlowdown(0.75f)
                .addSeat(gunner)
                .addModifier(turret)
                .addParticle(
                        new SimpleParticleEmitter(
                                ParticleTypes.f_123755_,
                                new Vec3(-2.6f, 2.2f, 0f)
                        )
                        .setVelocity(particleVelocity)
                )
                .addParticle(new BlockParticleEmitter(new Vec3(2.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-2.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(0f, 0.1f, -1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(0f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(1.2f, 0.1f, -1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-1.2f, 0.1f, -1.65f)).setVelocity(particleVelocity));
    }

    @Override
    public VehicleSounds getSoundSet() {
        // The overrides run only when the set is built, so later setter calls on the returned set
        // persist.
        if (this.sounds == null) {
            this.sounds = new VehicleSounds(this).setTrackSounds(ModSounds.CHIHA_TRACK_FORWARD_LOOP, ModSounds.TANK_TRACK_REVERSE_LOOP);
            this.sounds.setDrivingSounds(ModSounds.CHIHA_DRIVING_LOOP, ModSounds.CHIHA_DRIVING_START, ModSounds.CHIHA_DRIVING_STOP);
            this.sounds.setIdleLoopSound(ModSounds.CHIHA_IDLE_LOOP);
            this.sounds.setEngineSounds(ModSounds.CHIHA_ENGINE_START, ModSounds.CHIHA_ENGINE_STOP);
        }
        return sounds;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        return new ClientboundAddEntityPacket(this);
    }
}
