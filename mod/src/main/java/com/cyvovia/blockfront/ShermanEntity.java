/*
 * Defines a tracked tank entity with one gunner seat that steers and fires a turret with an
 * explosion radius. createProperties builds the turret and links it to the seat, then registers
 * both with physics handling, tracks, an exhaust and eight wheel points whose depth comes from one
 * constant. getTankLogic lazily creates and caches a VehicleModel with no sounds set, and getLogic
 * returns that same instance.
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

public class ShermanEntity extends VehicleEntity
{
    /**
     * Null until getTankLogic first runs, then reused.
     */
    public VehicleModel logic;

    public ShermanEntity(EntityType<? extends ShermanEntity> type, Level level)
    {
        super(type, level, VehicleRegistry.shermanTank, VehicleRegistry.shermanTankDestroyed);
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties()
    {
        // Only this turret sets an explosion radius, 4.0. Its pivot at x 0, z 0.3 lines up with
        // the gunner seat's x and z, so the seat lies directly below the rotation point.
        MountedPart turret = new AmmoPart("turret0", this)
                .enableRotation()
                .setAmmoCapacity(64)
                .setExplosionRadius(4.0F)
                .setPivot(new Vector3f(0, 3F, 0.3F))
                .setTurretIndex(0);
        // The camera offset (0, 0.5, 0) only raises the view. The Chi-Ha and Panzer IV gunner
        // cameras also shift sideways and forward.
        SeatBuilder gunner = new SeatBuilder()
                .hideRider()
                .useThirdPerson()
                .lockYaw()
                .allowSteering()
                .allowCamera()
                .setLookLimits(15.0F, 45.0F)
                .setSeatPosition(new Vector3f(0.0F, 1.4F, 0.3F))
                .setCameraOffset(new Vector3f(0.0F, 0.5F, 0))
                .setAnimation("tank_sherman_gunner")
                .setMountedPart(turret)
                .setPose(SeatBuilder.POSE_STANDING)
                .setRiderScale(0.8F);

        Vec3 offset = new Vec3(0,0.1F,0);
        // One constant sets the z of all eight wheel points, so changing it moves both rows
        // together. Its 1.25 is narrower than the 1.65 used by the Panzer IV and late Sherman.
        final float wheelOffsetZ = 1.25F;

        // Wheel points sit at x of -2.2, -1.2, 1.2 and 2.2 on each side, with z at plus or minus
        // wheelOffsetZ.
        return new VehicleBuilder<>()
                .setCollidable(true)
                .setHandling(new VehiclePhysics())
                .setMaxHealth(64)
                .setAcceleration(0.025F, 0.015F)
                .setMaxSpeed(0.15F, 0.075F)
                .setTurnSpeed(0.1F, 0.1F)
                .setHitboxSize(1.85F, 1.85F)
                .setCameraDistance(8.0F)
                .setEyeHeight(1.5F)
                .setEngineVolume(0.75F)
                .addSeat(gunner)
                .addMountedPart(turret)
                .enableTracks()
                .addAttachment(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.6F, 2F, 1.0F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(2.2F, 0.1F, wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-2.2F, 0.1F, wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(2.2F, 0.1F, -wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-2.2F, 0.1F, -wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(1.2F, 0.1F, wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-1.2F, 0.1F, wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(1.2F, 0.1F, -wheelOffsetZ)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-1.2F, 0.1F, -wheelOffsetZ)).setOffset(offset));
    }

    @Override
    public VehicleModel getTankLogic()
    {
        if (this.logic == null)
        {
            // Created with no sound setters on first call and cached in logic.
            this.logic = new VehicleModel(this);
        }
        return this.logic;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {

        // Standard vanilla spawn packet built from this entity and its server tracker entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleModelView getLogic()
    {
        // Delegates so the VehicleModelView and the concrete model are the same object.
        return this.getTankLogic();
    }
}
