/*
 * Defines a tracked tank entity built on the snorkel Sherman models, with one gunner seat and one
 * turret part. createProperties builds the seat before the turret, then registers both with
 * physics handling, tracks, an exhaust and eight wheel points. getTankLogic lazily creates and
 * caches a VehicleModel with no sounds set, and getLogic returns it.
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

public class ShermanLateEntity extends VehicleEntity
{
    /**
     * Null until getTankLogic first runs, then reused.
     */
    public VehicleModel logic;

    public ShermanLateEntity(EntityType<? extends ShermanLateEntity> type, Level level)
    {
        // Uses the snorkel Sherman's intact and destroyed models rather than the plain Sherman's.
        super(
            type,
            level,
            VehicleRegistry.shermanTankSnorkel,
            VehicleRegistry.shermanTankSnorkelDestroyed
        );
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties()
    {
        // Seat z of 0.7 equals the turret pivot z, placing the rider under the turret's rotation
        // point. The camera shifts -0.8 sideways and 2.0 forward.
        SeatBuilder gunner = new SeatBuilder()
            .hideRider()
            .useThirdPerson()
            .lockYaw()
            .allowSteering()
            .allowCamera()
            .setLookLimits(15.0F, 45.0F)
            .setSeatPosition(new Vector3f(0.0F, 1.4F, 0.7F))
            .setCameraOffset(new Vector3f(-0.8F, 0, 2.0F))
            .setAnimation("tank_sherman_gunner")
            .setPose(SeatBuilder.POSE_STANDING)
            .setRiderScale(0.8F);

        // The part name is "turret" rather than "turret0", and this is the only shown part that
        // calls setVariant.
        MountedPart turret = new AmmoPart("turret", this)
            .enableRotation()
            .setAmmoCapacity(64)
            .setPivot(new Vector3f(0, 2.7F, 0.7F))
            .setTurretIndex(0)
            .setVariant(1);

        // Immutable Vec3 shared by every attachment to raise it by 0.1.
        Vec3 offset = new Vec3(0, 0.1F, 0);
        // Same exhaust position and eight-point wheel grid as the Panzer IV: x of -2.2, -1.2, 1.2
        // and 2.2, by z of 1.65 and -1.65.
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
            .addAttachment(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.6F, 2.4F, 0)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(2.2F, 0.1F, 1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(-2.2F, 0.1F, 1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(2.2F, 0.1F, -1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(-2.2F, 0.1F, -1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(1.2F, 0.1F, 1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(-1.2F, 0.1F, 1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(1.2F, 0.1F, -1.65F)).setOffset(offset))
            .addAttachment(new WheelBuilder(new Vec3(-1.2F, 0.1F, -1.65F)).setOffset(offset));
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
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity)
    {
        // Standard vanilla spawn packet built from this entity and its server tracker entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleModelView getLogic()
    {
        // Returns the cached model, so view callers and getTankLogic callers share one instance.
        return this.getTankLogic();
    }
}
