/*
 * Defines a two-seat wheeled vehicle entity. The constructor gives the base class its intact and
 * destroyed models. createProperties returns a builder holding the handling values and both seats.
 * getTankLogic builds the sound-configured VehicleModel once and caches it in the logic field, and
 * getLogic hands back that same cached instance.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ArmoredCarEntity extends VehicleEntity {
    /**
     * Null until the first getTankLogic call fills it; every later call returns this same
     * instance.
     */
    public VehicleModel logic;

    public ArmoredCarEntity(EntityType<? extends ArmoredCarEntity> type, Level level) {
        // ARMORED_CAR is registered as willys_jeep, so the model and the destroyed model are the
        // jeep's.
        super(type, level, VehicleRegistry.willysJeep, VehicleRegistry.willysJeepDestroyed);
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties() {
        // Only this seat calls allowSteering and allowCamera, so it is the seat that drives. Its x
        // of 0.45 mirrors the passenger seat's -0.45 at the same height and depth.
        SeatBuilder driverSeat = new SeatBuilder()
                .allowSteering()
                .allowCamera()
                .setLookLimits(35.0F, 120.0F)
                .setPose(SeatBuilder.POSE_STANDING)
                .setSeatPosition(new Vector3f(0.45F, 0.8F, 2.1F));
        SeatBuilder passengerSeat = new SeatBuilder()
                .setLookLimits(35.0F, 120.0F)
                .setPose(SeatBuilder.POSE_PASSENGER)
                .setSeatPosition(new Vector3f(-0.45F, 0.8F, 2.1F));
        // No mounted part or wheel attachment is added here. Only handling values and the two
        // seats go on the builder, driver first.
        return new VehicleBuilder<>()
            .setCollidable(true)
            .setHandling(new VehicleControls())
            .setStepHeight(1.5F)
            .setAcceleration(0.02F, 0.01F)
            .setFriction(0.95F)
            .setMaxSpeed(0.3F, 0.075F)
            .setTurnSpeed(0.25F, 0.25F)
            .setHitboxSize(1.85F, 1.85F)
            .setGrip(0.6F)
            .setCameraDistance(8.0F)
            .setEyeHeight(1.25F)
            .setEngineVolume(0.85F)
            .addSeat(driverSeat)
            .addSeat(passengerSeat);
    }

    @Override
    public VehicleModel getTankLogic()
    {
        if (this.logic == null)
        {
            // setEngineSounds returns the model, so creating it and the first setter share one
            // expression. The engine pair given here is replaced by the setEngineSounds call
            // below.
            this.logic = new VehicleModel(this).setEngineSounds(null, null);
            // Only this vehicle sets idle sounds; the light tank otherwise uses the same sound
            // calls.
            this.logic.setIdleSounds(VehicleSounds.ARMORED_CAR_IDLE_NEAR, VehicleSounds.ARMORED_CAR_IDLE_FAR);
            this.logic.setHornSound(VehicleSounds.LIGHT_VEHICLE_HORN);
            this.logic.setEngineSounds(VehicleSounds.LIGHT_VEHICLE_ENGINE_NEAR, VehicleSounds.LIGHT_VEHICLE_ENGINE_FAR);
            this.logic.setGearSounds(VehicleSounds.LIGHT_VEHICLE_GEAR1_NEAR, VehicleSounds.LIGHT_VEHICLE_GEAR1_FAR, VehicleSounds.LIGHT_VEHICLE_GEAR2_NEAR, VehicleSounds.LIGHT_VEHICLE_GEAR2_FAR, VehicleSounds.LIGHT_VEHICLE_GEAR3_NEAR, VehicleSounds.LIGHT_VEHICLE_GEAR3_FAR);
            this.logic.setStartSound(VehicleSounds.LIGHT_VEHICLE_START);
            this.logic.setBrakeSounds(VehicleSounds.LIGHT_VEHICLE_BRAKE_NEAR, VehicleSounds.LIGHT_VEHICLE_BRAKE_FAR);
            this.logic.setCrashSounds(VehicleSounds.LIGHT_VEHICLE_CRASH, null, null, null);
        }
        return this.logic;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity)
    {
        // Builds the standard vanilla spawn packet from this entity and its server-side tracker
        // entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleModelView getLogic()
    {
        // Delegates to getTankLogic, so code that holds the VehicleModelView sees the same cached
        // model, created on first use.
        return this.getTankLogic();
    }
}
