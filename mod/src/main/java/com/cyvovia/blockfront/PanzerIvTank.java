/*
 * Defines a two-seat tank: a hidden driver-gunner and an open commander seat above it. Its turret
 * aims at the first passenger and also records index 1 in its index list. The configuration
 * mirrors the default yaw step and wheeled movement with eight ground emitters and one rear smoke
 * emitter. getSoundSet returns a cached VehicleSounds with no overrides, so this tank uses the
 * set's default sounds.
 */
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

public class PanzerIvTank extends AbstractVehicle {

    /**
     * Null until getSoundSet first runs.
     */
    public VehicleSounds sounds;

    public PanzerIvTank(EntityType<? extends PanzerIvTank> eEntityType, Level level) {
        super(
                eEntityType,
                level,
                BlockEntityTypes.PANZERIV_TANK.get(),
                ((Block)WeaponItems.panzerivTank.get()).m_49966_(),
                BlockEntityTypes.PANZERIV_TANK_DESTROYED.get(),
                ((Block)WeaponItems.panzerivTankDestroyed.get()).m_49966_()
        );
    }

    @Nonnull
    @Override
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // setEntityIndex chooses the aim target, while addIndex appends 1 to indices.
        // getTargetEntity in TankPart reads only entityIndex.
        TankPart turret = new AimingPart("turret", this).enableAim().setEntityIndex(0).addIndex(1);
        Seat gunner = new Seat()
                .setDriver()
                .setGunner()
                .setLockedView()
                .setHidden()
                .setProtected()
                .setViewLimits(15f, 45f)
                .setPosition(new Vector3f(0f, 1.55f, 0f))
                .setCameraOffset(new Vector3f(-0.7f, 0f, 1.4f))
                .setPose("tank_panzeriv_gunner")
                .setScale(0.8f);
        // The commander is added after the gunner, so with both seats filled it is the second
        // passenger and is not the aim target.
        Seat commander = new Seat()
                .setViewLimits(15f, 45f)
                .setPosition(new Vector3f(0f, 2f, 0f))
                .setCameraOffset(new Vector3f(0f, 0.5f, -1f));
        Vec3 particleVelocity = new Vec3(0f, 0.1f, 0f);

        // The turret target depends on passenger order, so reordering these addSeat calls would
        // change which occupant the turret follows.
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
                .addSeat(commander)
                .addModifier(turret)
                .addParticle(new SimpleParticleEmitter(ParticleTypes.f_123755_, new Vec3(-2.6f, 2.4f, 0f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(2.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-2.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(2.2f, 0.1f, -1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-2.2f, 0.1f, -1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(1.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-1.2f, 0.1f, 1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(1.2f, 0.1f, -1.65f)).setVelocity(particleVelocity))
                .addParticle(new BlockParticleEmitter(new Vec3(-1.2f, 0.1f, -1.65f)).setVelocity(particleVelocity));
    }

    @Override
    public VehicleSounds getSoundSet() {
        // The defaults from the VehicleSounds constructor are used unchanged.
        if (this.sounds == null) {
            this.sounds = new VehicleSounds(this);
        }
        return this.sounds;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        return new ClientboundAddEntityPacket(this);
    }
}
