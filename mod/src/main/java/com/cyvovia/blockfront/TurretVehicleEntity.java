/*
 * Configures a two-seat turret vehicle entity. It has an aiming part named "head" that fires
 * TURRET_PROJECTILE entities at speed 2, plus a left seat and a right seat mirrored across x. Its
 * emitter layout and speed, friction and force numbers match the tank entities, but it adds step
 * height 1.5 and armor 5 and calls neither setMovement nor setShootable. The sound set is created
 * once and then rewritten on every getSoundSet call: start and move sounds are replaced, and the
 * engine, idle, track, drive and damage slots are set to null.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class TurretVehicleEntity extends AbstractVehicle {

    /**
     * Stays null until getSoundSet first runs, then holds the one VehicleSounds reused and
     * reconfigured by every later call.
     */
    public VehicleSounds controller;

    public TurretVehicleEntity(EntityType<? extends TurretVehicleEntity> pEntityType, Level pLevel) {
        // Arguments come in pairs, each a block entity type followed by the block's m_49966_
        // state: first the TYPE96_SHIELD pair for the intact form, then the destroyed pair.
        super(
                pEntityType, pLevel,
                ModBlockEntities.TYPE96_SHIELD.get(), ModBlocks.type96Shield.get().m_49966_(),
                ModBlockEntities.TYPE96_SHIELD_DESTROYED.get(), ModBlocks.type96ShieldDestroyed.get().m_49966_()
        );
    }

    /**
     * The aiming part is built before the seats, but only the addSeat order in the returned chain
     * sets seat order. The left seat is added first, matching setSeatIndex(0), and it is also the
     * only seat with setShowCrosshair.
     */
    @Override
    @Nonnull
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // Head aiming part.
        TankPart gunSight = new AimingPart("head", this)
                .setControllable()
                .setProjectileSpeed(2f)
                .setProjectileType(EntityTypes.TURRET_PROJECTILE.get())
                .setSeatIndex(0)
                .setBarrelCount(1);

        // Left seat.
        Seat seatLeft = new Seat()
                .setCanRotate()
                .setShowCrosshair()
                .setCanShoot()
                .setRotationLimits(10, 45)
                .setViewOffset(new Vector3f(0f, 0f, 0f))
                .setPosition(new Vector3f(-1.7f, 0.3f, -1.25f))
                .setRotationSpeed(0.8f);

        // Right seat.
        Seat seatRight = new Seat()
                .setCanRotate()
                .setCanShoot()
                .setRotationLimits(10, 45)
                .setViewOffset(new Vector3f(0f, 0f, 0f))
                .setPosition(new Vector3f(1.7f, 0.3f, -1.25f))
                .setRotationSpeed(0.8f);

        // Vec3 is immutable, so this one motion vector is shared by all nine emitters; the 0.1f
        // literal widens to about 0.10000000149 as a double.
        Vec3 particleEmitterMovement = new Vec3(0d, 0.1f, 0d);
        // Unlike the tank configurations, no setMovement or setShootable is called here, and
        // setStepHeight(1.5f) and setArmor(5) appear only in this vehicle.
        return new VehicleType<SeatEntity>(
        )
                .setMaxHealth(64)
                .setStepHeight(1.5f)
                .setArmor(5)

                .setAcceleration(0.025f, 0.015f) // Sets the acceleration and deceleration rates for the vehicle.
                .setMaxSpeed(0.15f, 0.075f) // Sets the maximum attainable speed for forward, reverse and rotation at max acceleration.
                .setMinAcceleration(0.1f, 0.1f) // Sets the minimum acceleration thresholds for forward, reverse and rotation.
                .setFriction(1.85f, 1.85f) // Sets the amount of friction for ground and air.

                .setUpForce(8f) // Sets the up force value when applying vertical acceleration.
                .setDownForce(1.5f) // Sets the down force value when applying vertical acceleration.
                .setVerticalDampening(0.75f) // Sets the vertical dampening force.

                .addSeat(seatLeft)
                .addSeat(seatRight)
                .addPart(gunSight)

                .addParticleEmitter(new SimpleParticleEmitter(ParticleTypes.f_123755_, new Vec3(-2.6f, 2.4f, 0.0f))
                        .setMotion(particleEmitterMovement))

                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(2.2f, 0.1f, 1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(-2.2f, 0.1f, 1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(2.2f, 0.1f, -1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(-2.2f, 0.1f, -1.65f))
                        .setMotion(particleEmitterMovement))

                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(1.2f, 0.1f, 1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(-1.2f, 0.1f, 1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(1.2f, 0.1f, -1.65f))
                        .setMotion(particleEmitterMovement))
                .addBlockParticleEmitter(new BlockParticleEmitter(new Vec3(-1.2f, 0.1f, -1.65f))
                        .setMotion(particleEmitterMovement));
    }

    @Override
    public VehicleSounds getSoundSet() {
        // The controller is created only on the first call, but the setter calls below run on
        // every call.
        this.controller = this.controller == null ? new VehicleSounds(this) : this.controller;
        // Because the sound slots are rewritten on each call, any sound changed on controller
        // elsewhere is overwritten the next time getSoundSet runs. The start slots take the FLAK88
        // turret move, move-start, move-stop and reload sounds.
        this.controller.setStartSounds(
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_MOVE,
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_MOVE_START,
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_MOVE_STOP,
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_RELOAD
        );

        // The move slots take fire sounds that mix FLAK88 and SHERMAN turret fire entries.
        this.controller.setMoveSounds(
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_FIRE,
                ModSounds.ENTITY_VEHICLE_SHERMAN_TURRET_FIRE_ADD,
                ModSounds.ENTITY_VEHICLE_SHERMAN_TURRET_FIRE_DISTANT,
                ModSounds.ENTITY_VEHICLE_FLAK88_TURRET_FIRE_HIFI
        );

        // The engine, idle, track, drive and damage slots are all set to null on every call.
        this.controller.setEngineSound(null);
        this.controller.setIdleSound(null);
        this.controller.setTrackSounds(null, null);
        this.controller.setDriveSounds(null, null);
        this.controller.setDamageSounds(null, null, null);
        this.controller.setTrackSounds(null, null);
        // The same instance is returned each time, already reconfigured by the calls above.
        return this.controller;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        // The spawn packet is built from this entity's own state at the moment of the call.
        return new ClientboundAddEntityPacket(this);
    }
}
