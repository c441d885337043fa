/*
 * Configures an armoured vehicle entity with a hull component, three seats and no attachments or
 * emitters. The constructor passes its registry entries to the shared vehicle base, and
 * buildEntityDefinition chains the component setters. getDefinition creates the VehicleDefinition
 * once and sets its horn, door, wheel, engine and turret-turn sounds only inside that first call.
 * getVehicleProfile returns the same cached object.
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

public class TransportVehicle extends AbstractVehicle {

    /**
     * Holds the cached definition; it stays null until getDefinition first runs.
     */
    public VehicleDefinition model;

    public TransportVehicle(EntityType<? extends TransportVehicle> type, Level level) {
        super(type, level, VehicleRegistry.transportVehicle, VehicleRegistry.transportVehicleVariant);
    }

    @Override
    @NotNull
    protected ModComponent<Vehicle> buildEntityDefinition() {
        // The driver sits at x 0.5 and the front passenger at x -0.5, at the same height and
        // depth. Only the driver seat is rotatable and fixed.
        SeatAnchor driver = new SeatAnchor()
                .setRotatable()
                .setFixed()
                .setYawLimits(35.0F, 120.0F)
                .setType(SeatAnchor.DRIVER)
                .setOffset(new Vector3f(0.5F, 0.15F, -0.3F));

        SeatAnchor front = new SeatAnchor()
                .setYawLimits(35.0F, 120.0F)
                .setType(SeatAnchor.PASSENGER_RIGHT)
                .setOffset(new Vector3f(-0.5F, 0.15F, -0.3F));

        // The rear seat sits higher and further back, at y 0.55 and z -1.75, and its upper yaw
        // limit is 200 where the front seats have 120.
        SeatAnchor rear = new SeatAnchor()
                .setYawLimits(35.0F, 200.0F)
                .setType(SeatAnchor.PASSENGER_RIGHT)
                .setOffset(new Vector3f(0.15F, 0.55F, -1.75F));

        // Armour, drag and mass are set here, and no attachment is added, so no seat in this
        // vehicle carries an ammo attachment.
        return (new ModComponent<Vehicle>())
                .setArmored(true)
                .addComponent(new HullComponent())
                .setMaxHealth(1.5F)
                .setRecoil(0.02F, 0.01F)
                .setMass(0.95F)
                .setSpread(0.3F, 0.075F)
                .setSway(0.25F, 0.25F)
                .setSize(1.85F, 1.85F)
                .setDrag(0.6F)
                .setRepairTime(8.0F)
                .setMaxSpeed(1.25F)
                .setTurnRate(0.85F)
                .addSeat(driver)
                .addSeat(front)
                .addSeat(rear);
    }

    @Override
    public VehicleDefinition getDefinition() {
        if (this.model == null) {
            // Every sound is assigned inside this branch, so the setters run once per instance and
            // later calls just return the cached object.
            this.model = new VehicleDefinition(this).setWheelSounds(null, null);
            this.model.setHornSounds(Sounds.entityVehicleWillysJeepHorn, Sounds.entityVehicleWillysJeepHornDistant);
            this.model.setDoorSound(Sounds.entityVehicleDoor);
            this.model.setWheelSounds(Sounds.entityVehicleLancia1zmWheels, Sounds.entityVehicleLancia1zmWheelsTurn);
            this.model.setEngineForwardSounds(Sounds.entityVehicleLancia1zmEngineForward, Sounds.entityVehicleLancia1zmEngineForwardDistant, Sounds.entityVehicleLancia1zmEngineForwardStart, Sounds.entityVehicleLancia1zmEngineForwardStartDistant, Sounds.entityVehicleLancia1zmEngineForwardStop, Sounds.entityVehicleLancia1zmEngineForwardStopDistant);
            this.model.setEngineIdleSound(Sounds.entityVehicleLancia1zmEngineIdle);
            this.model.setEngineStartStopSounds(Sounds.entityVehicleLancia1zmEngineStart, Sounds.entityVehicleLancia1zmEngineStop);
            // Only the first turret-move slot gets a sound; the other three are null.
            this.model.setTurretMoveSounds(Sounds.entityVehicleLancia1zmTurretTurn, null, null, null);
        }

        return this.model;
    }

    @Override
    public Packet<ClientGamePacketListener> createAddPacket(ServerEntity entity) {
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleProfile getVehicleProfile() {
        // Returns the cached definition, so profile and definition are one instance.
        return this.getDefinition();
    }
}
