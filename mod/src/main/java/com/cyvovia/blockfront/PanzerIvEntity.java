/*
 * Defines a tracked tank entity with two weapon stations, a main turret and a bullet-firing
 * machine gun, each run from its own seat. Unlike the other vehicles, the constructor gives the
 * base class block entity types and default block states from the block registries rather than
 * vehicle models. createProperties builds each AmmoPart before the seat that links to it. It then
 * registers both seats and both parts on one builder, with physics handling, tracks, an exhaust
 * and eight wheel points. getTankLogic creates a plain VehicleModel on first call and caches it,
 * and getLogic returns it.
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

public class PanzerIvEntity extends VehicleEntity {
    /**
     * Null until getTankLogic first runs, then holds the one model for this entity.
     */
    public VehicleModel logic;

    public PanzerIvEntity(EntityType<? extends PanzerIvEntity> type, Level level)
    {
        // Passes a primary and a secondary pair, each a block entity type followed by the default
        // state of the matching block. The registry entries are read through get() every time an
        // entity is constructed.
        super(
            type,
            level,
            BlockEntityRegistry.PANZER_IV_PRIMARY.get(),
            BlockRegistry.PANZER_IV_PRIMARY.get().defaultBlockState(),
            BlockEntityRegistry.PANZER_IV_SECONDARY.get(),
            BlockRegistry.PANZER_IV_SECONDARY.get().defaultBlockState()
        );
    }

    @Override
    protected @NotNull VehicleBuilder<Vehicle> createProperties()
    {
        // Turret index 0 matches this part's position as the first one passed to addMountedPart.
        // The pivot is at height 2.3.
        MountedPart turret = new AmmoPart("turret0", this)
            .enableRotation()
            .setPivot(new Vector3f(0, 2.3F, 0))
            .setAmmoCapacity(64)
            .setTurretIndex(0);

        // Links to the main turret and can also steer, as in the single-seat tanks.
        SeatBuilder gunner = new SeatBuilder()
            .hideRider()
            .allowSteering()
            .useThirdPerson()
            .lockYaw()
            .allowCamera()
            .setLookLimits(15.0F, 45.0F)
            .setSeatPosition(new Vector3f(0.0F, 1.55F, 0))
            .setCameraOffset(new Vector3f(-0.7F, 0, 1.4F))
            .setAnimation("tank_panzeriv_gunner")
            .setMountedPart(turret)
            .setPose(SeatBuilder.POSE_STANDING)
            .setRiderScale(0.8F);

        // The second weapon fires the BULLET projectile type and uses TURRET_AMMO as its ammo
        // item. Its capacity is 256, four times the main gun's 64, and index 1 follows its place
        // as the second part added.
        MountedPart machineGun = new AmmoPart("turret1", this)
            .setRotationLimits(15.0F, 45.0F)
            .setProjectileType(ProjectileType.BULLET)
            .setAmmoItem(ItemRegistry.TURRET_AMMO)
            .enableRotation()
            .setAmmoCapacity(256)
            .setPivot(new Vector3f(0.0F, 3.0F, -0.2F))
            .setTurretIndex(1);

        // Sits low and forward at (-0.7, 0.6, 2.6) and reuses the tank_sherman_gunner animation.
        // It also calls allowSteering, so both seats in this tank can steer.
        SeatBuilder machineGunner = new SeatBuilder()
            .hideRider()
            .useThirdPerson()
            .lockYaw()
            .allowSteering()
            .allowCamera()
            .setLookLimits(15.0F, 35.0F)
            .setSeatPosition(new Vector3f(-0.7F, 0.6F, 2.6F))
            .setAnimation("tank_sherman_gunner")
            .setMountedPart(machineGun)
            .setPose(SeatBuilder.POSE_SEATED)
            .setRiderScale(0.8F);

        // One immutable Vec3 lifts every attachment by 0.1.
        Vec3 offset = new Vec3(0, 0.1F, 0);
        // The eight wheel points fill a grid: x of -2.2, -1.2, 1.2 and 2.2, by z of 1.65 and
        // -1.65, symmetric on both axes.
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
            .addSeat(machineGunner)
            .addMountedPart(turret)
            .addMountedPart(machineGun)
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
            // Built with no sound setters, unlike the armored car, Chi-Ha and light tank.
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
        // Returns the cached model, so the view and getTankLogic share one instance.
        return this.getTankLogic();
    }
}
