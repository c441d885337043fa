/*
 * Configures a tracked tank with one turret, one gunner seat, one exhaust emitter and eight track
 * emitters. createDefinition wires the seat to the turret and then adds both to the definition
 * along with handling values. getSoundController lazily creates a controller that is given no
 * sounds here, and createSpawnPacket returns the standard add-entity packet for clients.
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

public class ShermanEntity extends VehicleEntity {
    /**
     * Stays null until getSoundController first runs.
     */
    public VehicleSoundController controller;

    public ShermanEntity(EntityType<? extends ShermanEntity> entityType, Level level) {
        // The same model constant is passed for both model arguments.
        super(entityType, level, VehicleModel.SHERMAN, VehicleModel.SHERMAN);
    }

    @Override
    protected @NotNull VehicleDefinition<Vehicle> createDefinition() {
        // The only turret in these tank files with an explicit reload time, 4.0.
        VehicleTurret turret0 = new MountedTurret("turret0", this)
                .enableRotation()
                .setMaxAmmo(64)
                .setReloadTime(4.0F)
                .setMountOffset(new Vector3f(0.0F, 3.0F, 0.3F))
                .setIndex(0);

        // Built after turret0 because setTurret links this seat to it.
        VehicleSeat gunner = new VehicleSeat()
                .enclose()
                .hideBody()
                .hideHands()
                .showCrosshair()
                .allowFreeLook()
                .setLookRotation(15.0F, 45.0F)
                .setSeatOffset(new Vector3f(0.0F, 1.4F, 0.3F))
                .setCameraOffset(new Vector3f(0.0F, 0.5F, 0.0F))
                .setAnimationName("tank_sherman_gunner")
                .setTurret(turret0)
                .setSeatPose(VehicleSeat.POSE_STANDARD)
                .setZoom(0.8F);

        // Shared as the motion value of all nine emitters.
        Vec3 particleReference = new Vec3(0.0, 0.1000000014901161, 0.0);
        // The eight track emitters take every combination of x ±2.2 or ±1.2 with z ±1.25, so
        // changing this one value moves all of them along z.
        float z = 1.25F;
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
                .addEmitter(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.5999999046325684, 2.0, 1.0)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(2.200000047683716, 0.1000000014901161, z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-2.200000047683716, 0.1000000014901161, z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(2.200000047683716, 0.1000000014901161, -z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-2.200000047683716, 0.1000000014901161, -z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(1.2000000476837158, 0.1000000014901161, z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-1.2000000476837158, 0.1000000014901161, z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(1.2000000476837158, 0.1000000014901161, -z)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-1.2000000476837158, 0.1000000014901161, -z)).setMotion(particleReference));
    }

    @Override
    public VehicleSoundController getSoundController() {
        // The first call creates a controller with no sounds set, then the same instance is
        // reused; the Chi-Ha controller, by contrast, is filled with sounds at this point.
        if (this.controller == null) {
            this.controller = new VehicleSoundController(this);
        }

        return this.controller;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
