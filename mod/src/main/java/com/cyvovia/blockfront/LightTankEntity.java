/*
 * Defines a light tank entity that is set up like the wheeled vehicles rather than the tracked
 * tanks. It uses VehicleControls handling with step height, friction and grip, has four wheel
 * points, and never calls enableTracks. The builder gets one seat and one AmmoPart turret with
 * damage 3.5. getTankLogic builds a VehicleModel with light-vehicle sounds once, caches it in the
 * logic field, and getLogic returns that instance.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class LightTankEntity extends VehicleEntity {
    /**
     * Null until the first getTankLogic call, then reused.
     */
    public VehicleModel logic;

    public LightTankEntity(EntityType<? extends LightTankEntity> type, Level level) {
        // The renaultFtTank model fills both model positions, so the same model serves as the
        // normal and the destroyed model.
        super(type, level, VehicleRegistry.renaultFtTank, VehicleRegistry.renaultFtTank);
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties() {
        // No pivot is set on this turret, and it is the only shown turret that calls setDamage.
        MountedPart turret = new AmmoPart("turret", this)
                .enableRotation()
                .setAmmoCapacity(64)
                .setDamage(3.5F)
                .setTurretIndex(0);
        // Named as a driver seat, but configured like the tanks' gunner seats: hidden rider, third
        // person, steering and camera, with a seated pose and a rider scale of 0.6.
        SeatBuilder driverSeat = new SeatBuilder()
                .hideRider()
                .allowSteering()
                .useThirdPerson()
                .lockYaw()
                .allowCamera()
                .setLookLimits(15.0F, 45.0F)
                .setSeatPosition(new Vector3f(0.0F, 2.25F, -1.0F))
                .setAnimation("tank_driver")
                .setPose(SeatBuilder.POSE_SEATED)
                .setRiderScale(0.6F);
        // Shared upward shift of 0.1 for every wheel; Vec3 is immutable, so reuse has no side
        // effects.
        Vec3 offset = new Vec3(0,0.1F,0);
        // The four wheel points form two axles, at x 2.1 and x -1.4, each with wheels at z of 1.05
        // and -1.05.
        return new VehicleBuilder<>()
                .setCollidable(true)
                .setHandling(new VehicleControls())
                .setMaxHealth(64)
                .setStepHeight(1.5F)
                .setAcceleration(0.05F, 0.03F)
                .setFriction(0.95F)
                .setMaxSpeed(0.2F, 0.075F)
                .setTurnSpeed(0.25F, 0.25F)
                .setHitboxSize(1.85F, 1.85F)
                .setGrip(0.6F)
                .setCameraDistance(8.0F)
                .setEyeHeight(1.25F)
                .setEngineVolume(0.85F)
                .addSeat(driverSeat)
                .addMountedPart(turret)
                .addAttachment(new WheelBuilder(new Vec3(2.1F, 0.1F, 1.05F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(2.1F, 0.1F, -1.05F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-1.4F, 0.1F, 1.05F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-1.4F, 0.1F, -1.05F)).setOffset(offset));
    }

    @Override
    public VehicleModel getTankLogic() {
        if (this.logic == null) {
            // setEngineSounds returns the model so it can be chained. The null pair set here is
            // replaced by the setEngineSounds call two lines below.
            this.logic = new VehicleModel(this).setEngineSounds(null, null);
            // Same sound calls as the armored car, minus its idle sounds.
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
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        // Standard vanilla spawn packet built from this entity and its server tracker entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleModelView getLogic()
    {
        // Delegates so callers of the view interface get the same lazily built model.
        return this.getTankLogic();
    }
}
