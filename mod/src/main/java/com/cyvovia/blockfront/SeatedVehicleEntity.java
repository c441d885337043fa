/*
 * Configures a wheeled two-seat vehicle with no turrets and no particle emitters. createDefinition
 * sets wheeled handling plus mass, grip and drag, which the tanks don't set, and adds a right and
 * a left front seat. getSoundController builds and caches a controller carrying engine, horn,
 * loop, movement, start, hit and extra sounds, and createSpawnPacket returns the standard
 * add-entity packet.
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

public class SeatedVehicleEntity extends VehicleEntity {
    /**
     * Null until the first getSoundController call.
     */
    public VehicleSoundController controller;

    public SeatedVehicleEntity(EntityType<? extends SeatedVehicleEntity> entityType, Level level) {
        super(entityType, level, VehicleModel.SEATED_VEHICLE, VehicleModel.SEATED_VEHICLE);
    }

    @Override
    protected @NotNull VehicleDefinition<Vehicle> createDefinition() {
        // Right seat in the standard pose; of the two seats, only this one shows a crosshair and
        // allows free look.
        VehicleSeat front_seat_right = new VehicleSeat()
                .showCrosshair()
                .allowFreeLook()
                .setLookRotation(35.0F, 120.0F)
                .setSeatPose(VehicleSeat.POSE_STANDARD)
                .setSeatOffset(new Vector3f(0.45F, 0.8F, 2.1F));

        // Mirrors the right seat at x -0.45, with the passenger pose and no crosshair or free
        // look.
        VehicleSeat front_seat_left = new VehicleSeat()
                .setLookRotation(35.0F, 120.0F)
                .setSeatPose(VehicleSeat.POSE_PASSENGER)
                .setSeatOffset(new Vector3f(-0.45F, 0.8F, 2.1F));

        // No max health, armored flag, turret or emitter is set here, unlike the tank definitions.
        return new VehicleDefinition<>()
                .setSolid(true)
                .setHandling(new WheeledHandling())
                .setMass(1.5F)
                .setAcceleration(0.02F, 0.01F)
                .setGrip(0.95F)
                .setMaxSpeed(0.3F, 0.075F)
                .setTurnSpeed(0.25F, 0.25F)
                .setDimensions(1.85F, 1.85F)
                .setDrag(0.6F)
                .setCameraDistance(8.0F)
                .setStepHeight(1.25F)
                .setFriction(0.85F)
                .addSeat(front_seat_right)
                .addSeat(front_seat_left);
    }

    @Override
    public VehicleSoundController getSoundController() {
        // Built once on the first call; every sound group is assigned inside this block before the
        // controller is returned.
        if (this.controller == null) {
            this.controller = new VehicleSoundController(this)
                    .withLoopSounds(null, null);
            this.controller.setEngineSounds(Sounds.SEATED_VEHICLE_ENGINE, Sounds.SEATED_VEHICLE_ENGINE_DISTANT);
            this.controller.setHornSound(Sounds.SEATED_VEHICLE_HORN);
            this.controller.withLoopSounds(Sounds.SEATED_VEHICLE_LOOP, Sounds.SEATED_VEHICLE_LOOP_DISTANT);
            this.controller.setMovementSounds(
                    Sounds.SEATED_VEHICLE_MOVE_LOW, Sounds.SEATED_VEHICLE_MOVE_LOW_DISTANT,
                    Sounds.SEATED_VEHICLE_MOVE_MEDIUM, Sounds.SEATED_VEHICLE_MOVE_MEDIUM_DISTANT,
                    Sounds.SEATED_VEHICLE_MOVE_HIGH, Sounds.SEATED_VEHICLE_MOVE_HIGH_DISTANT
            );
            this.controller.setStartSound(Sounds.SEATED_VEHICLE_START);
            this.controller.setHitSounds(
                    Sounds.SEATED_VEHICLE_HIT,
                    Sounds.SEATED_VEHICLE_HIT_DISTANT
            );
            // Only the first of the four extra-sound slots is filled, and the other three are
            // null.
            this.controller.setExtraSounds(
                    Sounds.SEATED_VEHICLE_EXTRA,
                    null, null, null
            );
        }

        return this.controller;
    }

    @Override
    public Packet<ClientGamePacketListener> createSpawnPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
