/*
 * Defines a tracked tank entity whose single seat both drives and aims one rotating turret.
 * createProperties builds the turret part first, so one object can be linked to the gunner seat
 * and also registered on the builder. It then adds physics-based handling, tracks, an exhaust
 * emitter and six wheel points. getTankLogic builds this tank's sound-configured VehicleModel once
 * and caches it, and getLogic returns that same instance.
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

public class ChiHaEntity extends VehicleEntity {
    /**
     * Stays null until getTankLogic first runs, and is reused from then on.
     */
    public VehicleModel logic;

    public ChiHaEntity(EntityType<? extends ChiHaEntity> type, Level level) {
        super(type, level, VehicleRegistry.chihaTank, VehicleRegistry.chihaTankDestroyed);
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties() {
        // The same AmmoPart instance goes to the gunner seat and to addMountedPart below, so the
        // seat controls exactly the part the vehicle registers. The pivot sits 2.75 above the
        // entity origin.
        MountedPart turret = new AmmoPart("turret0", this)
                .enableRotation()
                .setPivot(new Vector3f(0, 2.75F, 0))
                .setAmmoCapacity(64)
                .setTurretIndex(0);
        // The only seat, and it has both allowSteering and the turret link, so one rider drives
        // the hull and works the gun.
        SeatBuilder gunner = new SeatBuilder()
                .hideRider()
                .allowSteering()
                .useThirdPerson()
                .lockYaw()
                .allowCamera()
                .setMountedPart(turret)
                .setLookLimits(15.0F, 45.0F)
                .setSeatPosition(new Vector3f(0.0F, 0.75F, 0.2f))
                .setCameraOffset(new Vector3f(-0.75F, 0, 1.4F))
                .setAnimation("tank_chiha_gunner")
                .setPose(SeatBuilder.POSE_STANDING)
                .setRiderScale(0.8F);

        // One Vec3 raises every attachment by 0.1. Minecraft's Vec3 is immutable, so sharing the
        // instance has no side effects.
        Vec3 offset = new Vec3(0,0.1F,0);
        // Three wheel points sit on each side: at z 1.65 with x of -2.2, 0 and 2.2, and at z -1.65
        // with x of -1.2, 0 and 1.2.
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
                .addAttachment(new ExhaustEmitter(ParticleTypes.LARGE_SMOKE, new Vec3(-2F, 1.8F, -1.3F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(2.2F, 0.1F, 1.65F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-2.2F, 0.1F, 1.65F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(0F, 0.1F, -1.65F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(0F, 0.1F, 1.65F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(1.2F, 0.1F, -1.65F)).setOffset(offset))
                .addAttachment(new WheelBuilder(new Vec3(-1.2F, 0.1F, -1.65F)).setOffset(offset));
    }

    @Override
    public VehicleModel getTankLogic() {
        if (this.logic == null) {
            // The engine pair is given in the same chained call that creates the model. No horn,
            // idle or crash sounds are set for this tank.
            this.logic = new VehicleModel(this).setEngineSounds(VehicleSounds.CHI_HA_ENGINE_NEAR, VehicleSounds.CHI_HA_ENGINE_FAR);
            this.logic.setGearSounds(VehicleSounds.CHI_HA_GEAR1_NEAR, VehicleSounds.CHI_HA_GEAR1_FAR, VehicleSounds.CHI_HA_GEAR2_NEAR, VehicleSounds.CHI_HA_GEAR2_FAR, VehicleSounds.CHI_HA_GEAR3_NEAR, VehicleSounds.CHI_HA_GEAR3_FAR);
            this.logic.setStartSound(VehicleSounds.CHI_HA_START);
            this.logic.setBrakeSounds(VehicleSounds.CHI_HA_BRAKE_NEAR, VehicleSounds.CHI_HA_BRAKE_FAR);
        }
        return this.logic;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        // Standard vanilla spawn packet built from this entity and its server tracker entry.
        return new ClientboundAddEntityPacket(this, entity);
    }

    @Override
    public VehicleModelView getLogic() {
        // Returns the cached model from getTankLogic, so the view and the concrete model are one
        // object.
        return this.getTankLogic();
    }
}
