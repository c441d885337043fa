/*
 * Configures a tracked tank with two crewed weapons: a rotating main turret for the gunner and a
 * machine-gun turret for a hull seat. createDefinition builds each turret before the seat bound to
 * it, then adds both seats, both turrets, the handling values and nine particle emitters to one
 * definition. getSoundController lazily creates an unconfigured controller and caches it, and
 * createSpawnPacket returns the standard add-entity packet for clients.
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

public class PanzerIVEntity extends VehicleEntity {
    /**
     * Null until getSoundController's first call.
     */
    public VehicleSoundController controller;

    /**
     * Constructor for PanzerIV entity.
     *
     * @param entityType Entity type.
     * @param level      Level.
     */
    public PanzerIVEntity(EntityType<? extends PanzerIVEntity> entityType, Level level) {
        // Passes a main and an alternate model constant to the superclass.
        super(entityType, level, VehicleModel.PANZER_IV, VehicleModel.PANZER_IV_ALT);
    }

    /**
     * Creates the vehicle definition for the Panzer IV, including seats, turrets and particle emitters.
     *
     * @return Definition for this tank.
     */
    @Override
    protected @NotNull VehicleDefinition<Vehicle> createDefinition() {
        // yawSpeed and maxYaw feed both the gunner's look rotation and turret1's aim rotation, so
        // changing them affects both; the hull seat uses its own literal 15 and 35 instead.
        float yawSpeed = 15.0F;
        float maxYaw = 45.0F;
        // One zoom value shared by both seats.
        float zoom = 0.8F;

        // Main turret with index 0 and 64 ammo; no reload time is set here.
        VehicleTurret turret0 = new MountedTurret("turret0", this)
                .enableRotation()
                .setMountOffset(new Vector3f(0.0F, 2.3F, 0.0F))
                .setMaxAmmo(64)
                .setIndex(0);

        VehicleSeat gunner = new VehicleSeat()
                .enclose()
                .showCrosshair()
                .hideBody()
                .hideHands()
                .allowFreeLook()
                .setLookRotation(yawSpeed, maxYaw)
                .setSeatOffset(new Vector3f(0.0F, 1.55F, 0.0F))
                .setCameraOffset(new Vector3f(-0.7F, 0.0F, 1.4F))
                .setAnimationName("tank_panzeriv_gunner")
                .setTurret(turret0)
                .setSeatPose(VehicleSeat.POSE_STANDARD)
                .setZoom(zoom);

        // Second turret with index 1, bullet projectiles, ModItems.gunMg34 as its weapon and 256
        // ammo; it must exist before front_machinegun, which binds to it.
        VehicleTurret turret1 = new MountedTurret("turret1", this)
                .setAimRotation(yawSpeed, maxYaw)
                .setProjectile(ProjectileType.BULLET)
                .setWeapon(ModItems.gunMg34)
                .enableRotation()
                .setMaxAmmo(256)
                .setMountOffset(new Vector3f(0.0F, 3.0F, -0.2F))
                .setIndex(1);

        // Hull seat that uses the hull-gunner pose rather than the standard one and sets no camera
        // offset.
        VehicleSeat front_machinegun = new VehicleSeat()
                .enclose()
                .hideBody()
                .hideHands()
                .showCrosshair()
                .allowFreeLook()
                .setLookRotation(15.0F, 35.0F)
                .setSeatOffset(new Vector3f(-0.7F, 0.6F, 2.6F))
                .setAnimationName("tank_sherman_gunner")
                .setTurret(turret1)
                .setSeatPose(VehicleSeat.POSE_HULL_GUNNER)
                .setZoom(zoom);

        // One vector shared as the motion value of all nine emitters.
        Vec3 particleReference = new Vec3(0.0, 0.1000000014901161, 0.0);

        // Seats and turrets are added in index order, with gunner and turret0 first; the eight
        // track emitters cover x ±2.2 and ±1.2 at z ±1.65, the same grid as the Sherman's but at a
        // longer z.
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
                .addSeat(front_machinegun)
                .addTurret(turret0)
                .addTurret(turret1)
                .setArmored()
                .addEmitter(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.5999999046325684, 2.4000000953674316, 0.0)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(2.200000047683716, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-2.200000047683716, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(2.200000047683716, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-2.200000047683716, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(1.2000000476837158, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-1.2000000476837158, 0.1000000014901161, 1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(1.2000000476837158, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference))
                .addEmitter(new TrackEmitter(new Vec3(-1.2000000476837158, 0.1000000014901161, -1.6499999761581421)).setMotion(particleReference));
    }

    @Override
    public VehicleSoundController getSoundController() {
        // The first call creates the controller without any sounds, and later calls return that
        // instance.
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
