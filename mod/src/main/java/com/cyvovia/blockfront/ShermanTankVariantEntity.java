/*
 * Configures a vehicle entity with wheeled movement, a gunner seat, a passenger seat, a turret
 * aiming part and nine particle emitters. It passes the parent the T34 block entity types and
 * block states for its intact and destroyed forms. Its movement, health and emitter numbers match
 * the Sherman tank entity, while its seat positions and view offsets differ. The sound set is
 * created lazily and reused, and spawning uses Minecraft's standard add-entity packet.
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

public class ShermanTankVariantEntity extends AbstractVehicle {

    /**
     * Stays null until getSoundSet first runs, then holds the one VehicleSounds returned by every
     * later call.
     */
    public VehicleSounds controller;

    public ShermanTankVariantEntity(EntityType<? extends ShermanTankVariantEntity> pEntityType, Level pLevel) {
        // Arguments come in pairs, each a block entity type followed by the block's m_49966_
        // state: first the T34_TANK pair for the intact form, then the T34_TANK_DESTROYED pair.
        super(
                pEntityType, pLevel,
                ModBlockEntities.T34_TANK.get(), ModBlocks.t34Tank.get().m_49966_(),
                ModBlockEntities.T34_TANK_DESTROYED.get(), ModBlocks.t34TankDestroyed.get().m_49966_()
        );
    }

    /**
     * The gunner sits at (-0.7, 0, 2.6) with view offset (0, 1.4, 0.5), and the passenger sits at
     * (0.45, 0, 0) with view offset (0, 2.3, 0.45); the gunner still reuses the
     * "tank_sherman_gunner" animation.
     */
    @Override
    @Nonnull
    protected VehicleType<SeatEntity> createVehicleConfig() {
        // Passenger seat.
        Seat seatPassenger = new Seat()
                .setViewOffset(new Vector3f(0f, 2.3f, 0.45f))
                .setPosition(new Vector3f(0.45f, 0f, 0f));

        // Gunner seat.
        Seat seatGunner = new Seat()
                .setCanShoot()
                .setCanZoom()
                .setRotatesWithBody()
                .setCanRotate()
                .setShowCrosshair()
                .setRotationLimits(15, 45)
                .setViewOffset(new Vector3f(0.0f, 1.4f, 0.5f))
                .setPosition(new Vector3f(-0.7f, 0f, 2.6f))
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
        // The gunner is added before the passenger, so in addition order it comes first, matching
        // the 0 given to the turret part's setSeatIndex. The eight block emitters sit at x = ±2.2
        // and ±1.2 and z = ±1.65, all at y = 0.1.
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
