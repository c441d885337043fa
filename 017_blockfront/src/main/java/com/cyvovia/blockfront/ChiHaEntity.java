/*
 * Configures one tracked tank as a vehicle entity: createDefinition builds a rotating turret, then
 * a gunner seat bound to that turret, then a definition holding handling values, the seat, the
 * turret and particle emitters. getSoundController builds its sound controller on the first call
 * and returns that cached one afterwards. createSpawnPacket supplies the standard add-entity
 * packet so clients can create the entity.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ChiHaEntity extends VehicleEntity {
    /**
     * Null until getSoundController first runs; it is public, so other code can also read or
     * replace it.
     */
    public VehicleSoundController controller;

    public ChiHaEntity(EntityType<? extends ChiHaEntity> entityType, Level level) {
        // Two different model constants go to the superclass here, unlike the Sherman, which
        // passes the same constant twice.
        super(entityType, level, VehicleModel.CHI_HA, VehicleModel.CHI_HA_ALT);
    }

    @Override
    protected @NotNull VehicleDefinition<Vehicle> createDefinition() {
        // Main turret with index 0 and 64 ammo; no reload time is set here, unlike the Sherman
        // turret.
        VehicleTurret turret0 = new MountedTurret("turret0", this)
                .enableRotation()
                .setMountOffset(new Vector3f(0.0F, 2.75F, 0.0F))
                .setMaxAmmo(64)
                .setIndex(0);

        // Built after turret0 because setTurret links this seat to it; the seat is enclosed, hides
        // the rider's body and hands, and allows free look.
        VehicleSeat gunner = new VehicleSeat()
                .enclose()
                .showCrosshair()
                .hideBody()
                .hideHands()
                .allowFreeLook()
                .setTurret(turret0)
                .setLookRotation(15.0F, 45.0F)
                .setSeatOffset(new Vector3f(0.0F, 0.75F, 0.2F))
                .setCameraOffset(new Vector3f(-0.75F, 0.0F, 1.4F))
                .setAnimationName("tank_chiha_gunner")
                .setSeatPose(VehicleSeat.POSE_STANDARD)
                .setZoom(0.8F);

        // This one vector is passed to setMotion on every emitter below, so all seven emitters
        // share the same motion value.
        Vec3 particleReference = new Vec3(0.0, 0.1000000014901161, 0.0);

        // The single exhaust emitter uses large smoke, and the six track emitters sit 0.1 above
        // the base: two at x ±2.2 and z 1.65, two on the centre line at z ±1.65, and two at x ±1.2
        // and z -1.65.
        return new VehicleDefinition<>()
                .setSolid(true)
                .setHandling(new TrackedHandling())
                .setMaxHealth(64)
                .setAcceleration(0.025F, 0.015F)
                .setMaxSpeed(0.15F, 0.075F)
                .setTurnSpeed(0.1F, 0.1F)
                .setDimensions(1.85F, 1.85F)
                .setCameraDistance(8.0F)
                .setStepHeight(1.5F)
                .setFriction(0.75F)
                .addSeat(gunner)
                .addTurret(turret0)
                .setArmored()
                .addEmitter(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.0, 1.7999999523162842, -1.2999999523162842)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(2.200000047683716, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-2.200000047683716, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(0.0, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(0.0, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(1.2000000476837158, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-1.2000000476837158, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference));
    }

    @Override
    public VehicleSoundController getSoundController() {
        // The first call builds the controller and loads its loop, movement, start and hit sounds;
        // later calls skip this block and return the same instance.
        if (this.controller == null) {
            this.controller = new VehicleSoundController(this)
                    .withLoopSounds(Sounds.CHI_HA_LOOP, Sounds.CHI_HA_LOOP_DISTANT);
            // Movement sounds come in three near and distant pairs, ordered low, medium, high.
            this.controller.setMovementSounds(
                    Sounds.CHI_HA_MOVE_LOW, Sounds.CHI_HA_MOVE_LOW_DISTANT,
                    Sounds.CHI_HA_MOVE_MEDIUM, Sounds.CHI_HA_MOVE_MEDIUM_DISTANT,
                    Sounds.CHI_HA_MOVE_HIGH, Sounds.CHI_HA_MOVE_HIGH_DISTANT
            );
            this.controller.setStartSound(Sounds.CHI_HA_START);
            this.controller.setHitSounds(
                    Sounds.CHI_HA_HIT, Sounds.CHI_HA_HIT_DISTANT
            );
        }

        return this.controller;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
