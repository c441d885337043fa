/*
 * Configures an armoured vehicle entity with a turret component and a single seat that carries the
 * vehicle's one ammo-fed turret attachment. The constructor passes its registry entries to the
 * shared vehicle base. buildEntityDefinition chains setters to add the seat and the attachment,
 * calls finishSeats, then adds the smoke and dust emitters. getDefinition lazily creates one
 * VehicleDefinition with no sounds set, and getVehicleProfile returns that same object.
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

public class PanzerTurretEntity extends AbstractVehicle {

    /**
     * Holds the cached definition; it stays null until getDefinition first runs.
     */
    public VehicleDefinition model;

    public PanzerTurretEntity(EntityType<? extends PanzerTurretEntity> type, Level level) {
        super(type, level, VehicleRegistry.tigerAusfHTank, VehicleRegistry.tigerAusfHTank);
    }

    @Override
    @NotNull
    protected ModComponent<Vehicle> buildEntityDefinition() {
        // The turret is offset 2.75 up from the vehicle origin. It is tied to seat index 0 and is
        // also held by the gunner seat through attach.
        Attachment turret = new AmmoAttachment("turret0", this)
                .enable()
                .setCapacity(64)
                .setOffset(new Vector3f(0.0F, 2.75F, 0.0F))
                .setSeat(0)
                .setLimit(1);

        // This is the vehicle's only seat, so everything the turret does goes through whoever sits
        // here. Its exit point is at offset (-0.8, 0, 2.0), and its yaw is limited to 15 to 45.
        SeatAnchor gunner = new SeatAnchor()
                .setVisible()
                .setExposed()
                .setDismountable()
                .setRotatable()
                .setFixed()
                .attach(turret)
                .setYawLimits(15.0F, 45.0F)
                .setOffset(new Vector3f(0.0F, 1.4F, -0.2F))
                .setExit(new Vector3f(-0.8F, 0.0F, 2.0F))
                .setName("tank_panzeriv_gunner")
                .setType(SeatAnchor.DRIVER)
                .setScale(0.8F);

        Vec3 exhaustVelocity = new Vec3(0.0, 0.1F, 0.0);

        // finishSeats is called after the seat and attachment have been added. Two large-smoke
        // sources sit at x -3.95 with z at ±0.4. The eight dust sources reuse the x ±2.2 and ±1.2
        // by z ±1.65 grid at height 0.1.
        return (new ModComponent<Vehicle>())
                .setMaxHealth(8.0F)
                .setArmored(true)
                .addComponent(new TurretComponent())
                .setRange(64)
                .setRecoil(0.025F, 0.015F)
                .setSpread(0.15F, 0.075F)
                .setSway(0.1F, 0.1F)
                .setSize(1.85F, 1.85F)
                .setRepairTime(8.0F)
                .setMaxSpeed(1.5F)
                .setTurnRate(0.75F)
                .addSeat(gunner)
                .addAttachment(turret)
                .finishSeats()
                .addEmitter((new SmokeEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-3.95F, 2.4F, 0.4F))).withVelocity(exhaustVelocity))
                .addEmitter((new SmokeEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-3.95F, 2.4F, -0.4F))).withVelocity(exhaustVelocity))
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
        // The definition is created once and no sound setters are called on it.
        if (this.model == null) {
            this.model = new VehicleDefinition(this);
        }

        return this.model;
    }

    @Override
    public Packet<ClientGamePacketListener> createAddPacket(ServerEntity entity) {
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleProfile getVehicleProfile() {
        // Returns the cached definition, so profile and definition are the same instance.
        return this.getDefinition();
    }
}
