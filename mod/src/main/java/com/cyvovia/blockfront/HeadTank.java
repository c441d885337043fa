/*
 * Defines a stationary-looking gun vehicle whose aiming part is named "head" and moves in steps of
 * 2. Its one seat sits at the entity origin and is neither hidden nor locked. getSoundSet creates
 * its VehicleSounds once but reapplies the full sound setup on every call. This leaves only the
 * turret and move sounds, with the idle, track, engine and driving sounds set to null. It also
 * adds a top-rear smoke emitter and eight block emitters around the base.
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

public class HeadTank extends AbstractVehicle {

    /**
     * Created on the first getSoundSet call and kept afterwards.
     */
    public VehicleSounds sounds;

    public HeadTank(EntityType<? extends HeadTank> eEntityType, Level level) {
        super(
                eEntityType,
                level,
                BlockEntityTypes.FLAK88_SHIELD.get(),
                ((Block) WeaponItems.flak88Shield.get()).m_49966_(),
                BlockEntityTypes.FLAK88_SHIELD_DESTROYED.get(),
                ((Block) WeaponItems.flak88ShieldDestroyed.get()).m_49966_()
        );
    }

    @Nonnull
    @Override
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // Index 0 targets the first passenger. With a step of 2, an offset of -3 raises power by 2
        // and an offset of 1.9 is left alone.
        TankPart head = new AimingPart("head", this).enableAim().setYawLimit(2f).setEntityIndex(0);
        // Without setHidden or setLockedView, only the gunner, driver and protected flags plus
        // view limits of 10 and 45 apply.
        Seat gunner = new Seat()
                .setGunner()
                .setDriver()
                .setProtected()
                .setViewLimits(10f, 45f)
                .setPosition(new Vector3f(0f, 0f, 0f))
                .setCameraOffset(new Vector3f(-0.8f, 0.3f, 0f))
                .setScale(0.8f);
        Vec3 particleVelocity = new Vec3(0f, 0.1f, 0f);

        // No movement type is set here, so the movement comes from VehicleType's own default.
        return new VehicleType<>()
                .setCooldownTicks(64)
                .setMaxSpeed(1.5f)
                .setAccelerationAndBrake(0.025f, 0.015f)
                .setSpeedLimits(0.15f, 0.075f)
                .setYawRates(0.1f, 0.1f)
                .setYawLimits(1.85f, 1.85f)
                .setPitchOffset(8f)
                .setBoostMultiplier(1.5f)
                .setTurnSlowdown(0.75f)
                .addSeat(gunner)
                .addModifier(head)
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
        // Only creation is guarded. The setters below run on every call, so any change made to the
        // set elsewhere is overwritten the next time it is fetched.
        if (this.sounds == null) {
            this.sounds = new VehicleSounds(this);
        }
        this.sounds.setStartSounds(ModSounds.FLAK88_TURRET_LOOP, ModSounds.FLAK88_TURRET_START, ModSounds.FLAK88_TURRET_STOP, ModSounds.FLAK88_TURRET_AMBIENT);
        this.sounds.setMoveSounds(ModSounds.FLAK88_MOVE_START, ModSounds.TANK_MOVE_NEAR, ModSounds.TANK_MOVE_FAR, ModSounds.FLAK88_MOVE_STOP);
        // The nulls turn off every sound group except the turret and move sounds.
        this.sounds.setIdleLoopSound(null);
        this.sounds.setTrackSounds(null, null);
        this.sounds.setEngineSounds(null, null);
        this.sounds.setDrivingSounds(null, null, null);
        this.sounds.setTrackSounds(null, null);
        return this.sounds;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        return new ClientboundAddEntityPacket(this);
    }
}
