/*
 * Configures a vehicle entity with wheeled movement, a gunner seat, a passenger seat, a turret
 * aiming part and nine particle emitters. It also hands the parent its block entity types and
 * block states for the intact and destroyed forms. createVehicleConfig builds a new VehicleType
 * from chained setters each time it is called. The sound set is created on first request and
 * reused after that. Spawning uses Minecraft's standard add-entity packet built from the entity.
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

public class ShermanTankEntity extends AbstractVehicle {

    /**
     * Stays null until getSoundSet first runs, then holds the one VehicleSounds returned by every
     * later call.
     */
    public VehicleSounds controller;

    public ShermanTankEntity(EntityType<? extends ShermanTankEntity> pEntityType, Level pLevel) {
        // Arguments come in pairs, each a block entity type followed by the block's m_49966_
        // state: first the pair for the intact form, then the pair for the destroyed form.
        super(
                pEntityType, pLevel,
                ModBlockEntities.SHERMAN_TANK.get(), ModBlocks.shermanTank.get().m_49966_(),
                ModBlockEntities.SHERMAN_TANK_DESTROYED.get(), ModBlocks.shermanTankDestroyed.get().m_49966_()
        );
    }

    @Override
    @Nonnull
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // Passenger seat.
        Seat seatPassenger = new Seat()
                .setViewOffset(new Vector3f(0f, 2.6f, -0.2f))
                .setPosition(new Vector3f(-0.5f, 0f, -0.65f));

        // Gunner seat.
        Seat seatGunner = new Seat()
                .setCanShoot()
                .setCanZoom()
                .setRotatesWithBody()
                .setCanRotate()
                .setShowCrosshair()
                .setRotationLimits(15, 45)
                .setViewOffset(new Vector3f(0.0f, 1.4f, -0.2f))
                .setPosition(new Vector3f(-0.6f, 0f, 1.6f))
                .setAnimation("tank_sherman_gunner")
                .setRotationSpeed(0.8f);

        // Turret aiming part.
        TankPart gunSight = new AimingPart("turret", this)
                .setControllable()
                .setSeatIndex(0)
                .setBarrelCount(1);

        // Vec3 is immutable, so this one motion vector is shared by all nine emitters; the 0.1f
        // literal widens to about 0.10000000149 as a double.
        Vec3 particleEmitterMovement = new Vec3(0d, 0.1f, 0d);
        // Seats are added gunner first and passenger second, so in addition order the gunner comes
        // first, matching the 0 given to the turret part's setSeatIndex. The eight block emitters
        // sit at x = ±2.2 and ±1.2 and z = ±1.65, all at y = 0.1, while the single
        // SimpleParticleEmitter sits at (-2.6, 2.4, 0).
        return new VehicleType<SeatEntity>(
        )
                .setMovement(new WheeledMovement())
                .setMaxHealth(64)

                .setAcceleration(0.025f, 0.015f) // Sets the acceleration and deceleration rates for the vehicle.
                .setMaxSpeed(0.15f, 0.075f) // Sets the maximum attainable speed for forward, reverse and rotation at max acceleration.
                .setMinAcceleration(0.1f, 0.1f) // Sets the minimum acceleration thresholds for forward, reverse and rotation.
                .setFriction(1.85f, 1.85f) // Sets the amount of friction for ground and air.

                .setUpForce(8f) // Sets the up force value when applying vertical acceleration.
                .setDownForce(1.5f) // Sets the down force value when applying vertical acceleration.
                .setVerticalDampening(0.75f) // Sets the vertical dampening force.

                .addSeat(seatGunner)
                .addSeat(seatPassenger)
                .addPart(gunSight)

                .setShootable() // Sets the vehicle as shootable.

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
        // The first call builds a VehicleSounds bound to this entity; every later call returns
        // that same instance without changing it.
        this.controller = this.controller == null ? new VehicleSounds(this) : this.controller;
        return this.controller;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket() {
        // The spawn packet is built from this entity's own state at the moment of the call.
        return new ClientboundAddEntityPacket(this);
    }
}
