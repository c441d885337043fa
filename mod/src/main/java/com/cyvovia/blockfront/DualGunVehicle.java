/*
 * Configures a vehicle entity with two passenger seats, one ammo-fed attachment and nine particle
 * emitters, and gives it a turret-only sound set. The constructor passes this type's registry
 * entries to the shared vehicle base. buildEntityDefinition assembles the component through
 * chained setters. getDefinition and getVehicleProfile both return the single VehicleDefinition
 * cached in model.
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

public class DualGunVehicle extends AbstractVehicle {

    /**
     * Holds the cached definition; it stays null until getDefinition first runs.
     */
    public VehicleDefinition model;

    public DualGunVehicle(EntityType<? extends DualGunVehicle> type, Level level) {
        super(type, level, VehicleRegistry.dualGunVehicle, VehicleRegistry.dualGunVehicleVariant);
    }

    @Override
    @NotNull
    protected ModComponent<Vehicle> buildEntityDefinition() {

        // This attachment is registered on the component with addAttachment and is not passed to
        // either seat's attach call. Its link to a seat is only the index given to setSeat.
        Attachment turret = new AmmoAttachment("head", this)
                .enable()
                .setHealth(2.0F)
                .setCapacity(64)
                .addSeatLink(EntityTypes.headHitbox.get())
                .setSeat(0)
                .setLimit(1);

        // The two seats mirror each other across x, with exit points at x -1.7 and 1.7 at the same
        // height and depth. Both use yaw limits of 10 to 45 and a scale of 0.8, but only the left
        // seat is marked fixed.
        SeatAnchor leftSeat = new SeatAnchor()
                .setRotatable()
                .setFixed()
                .setVisible()
                .setYawLimits(10.0F, 45.0F)
                .setOffset(new Vector3f(0.0F, 0.0F, 0.0F))
                .setExit(new Vector3f(-1.7F, 0.3F, -1.25F))
                .setType(SeatAnchor.PASSENGER_LEFT)
                .setScale(0.8F);

        SeatAnchor rightSeat = new SeatAnchor()
                .setRotatable()
                .setVisible()
                .setYawLimits(10.0F, 45.0F)
                .setOffset(new Vector3f(0.0F, 0.0F, 0.0F))
                .setExit(new Vector3f(1.7F, 0.3F, -1.25F))
                .setType(SeatAnchor.PASSENGER_RIGHT)
                .setScale(0.8F);

        // Every emitter shares this one velocity instance. Vec3 is immutable, so one emitter
        // cannot change another's velocity through it.
        Vec3 exhaustVelocity = new Vec3(0.0, 0.1F, 0.0);

        // There is one large-smoke source at x -2.6 and height 2.4. The eight dust sources at
        // height 0.1 form a grid with x at ±2.2 and ±1.2 and z at ±1.65, one at each of the eight
        // combinations.
        return (new ModComponent<Vehicle>())
                .setRange(64)
                .setMaxHealth(1.5F)
                .setMaxPassengers(5)
                .setRecoil(0.025F, 0.015F)
                .setSpread(0.15F, 0.075F)
                .setSway(0.1F, 0.1F)
                .setSize(1.85F, 1.85F)
                .setRepairTime(8.0F)
                .setMaxSpeed(1.5F)
                .setTurnRate(0.75F)
                .addSeat(leftSeat)
                .addSeat(rightSeat)
                .addAttachment(turret)
                .addEmitter((new SmokeEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2.6F, 2.4F, 0.0))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(2.2F, 0.1F, 1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(-2.2F, 0.1F, 1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(2.2F, 0.1F, -1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(-2.2F, 0.1F, -1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(1.2F, 0.1F, 1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(-1.2F, 0.1F, 1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(1.2F, 0.1F, -1.65F))).withVelocity(exhaustVelocity))
                .addEmitter((new DustEmitter(new Vec3(-1.2F, 0.1F, -1.65F))).withVelocity(exhaustVelocity));
    }

    @Override
    public VehicleDefinition getDefinition() {
        // The model object is built only once, but the setters below run on every call and write
        // the same sounds over it each time.
        if (this.model == null) {
            this.model = new VehicleDefinition(this);
        }

        this.model.setTurretMoveSounds(Sounds.entityVehicleFlak88TurretMove, Sounds.entityVehicleFlak88TurretMoveStart, Sounds.entityVehicleFlak88TurretMoveStop, Sounds.entityVehicleFlak88TurretReload);
        this.model.setTurretFireSounds(Sounds.entityVehicleFlak88TurretFire, Sounds.entityVehicleShermanTurretFireAdd, Sounds.entityVehicleShermanTurretFireDistant, Sounds.entityVehicleFlak88TurretFireHifi);
        // Engine, auxiliary, wheel, engine start/stop and forward sounds all get null here. That
        // leaves turret movement and turret fire as the only sounds this method gives real values.
        this.model.setEngineSound(null);
        this.model.setAuxiliarySounds(null, null);
        this.model.setWheelSounds(null, null);
        this.model.setEngineStartStopSounds(null, null);
        this.model.setEngineForwardSounds(null, null, null, null, null, null);
        this.model.setWheelSounds(null, null);

        return this.model;
    }

    @Override
    public Packet<ClientGamePacketListener> createAddPacket(ServerEntity entity) {
        // Uses the standard spawn packet built from this entity and its server-side tracker entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleProfile getVehicleProfile() {
        // Returns the same cached object that getDefinition holds, so profile and definition are
        // one instance.
        return this.getDefinition();
    }
}
