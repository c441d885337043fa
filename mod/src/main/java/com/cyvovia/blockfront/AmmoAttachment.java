package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * An attachment that turns with its rider's view and fires: shells on the fire key, or bullets through the
 * rider's gun. The yaw is kept relative to the hull and synced through the seat data key the vehicle hands in.
 */
public class AmmoAttachment extends Attachment implements WeaponComponent {
    public final Vehicle vehicle;
    public final List<EntityType<?>> seatLinks = new ArrayList<>();
    public boolean enabled;
    public float health = 1.0F;
    public int capacity = 32;
    public int ammo = 32;
    public int limit = 1;
    public int reloadTicks = 60;
    public float damage = 20.0F;
    public float range = 64.0F;
    public float minYaw = -180.0F;
    public float maxYaw = 180.0F;
    public float turnSpeed = 2.5F;
    public AmmoType ammoType = AmmoType.SHELL;
    /** For bullet attachments, the gun item whose shots this attachment fires (its stack stands for the held gun). */
    @Nullable
    public Supplier<? extends Item> ammoItem;
    public boolean firing;
    public boolean started;
    public int cooldown;
    /** Turret yaw relative to the hull, and its value one tick ago (client side, for rendering). */
    public float yaw;
    public float yawO;

    public AmmoAttachment(String name, Vehicle vehicle) {
        super(name);
        this.vehicle = vehicle;
    }

    public AmmoAttachment enable() {
        this.enabled = true;
        return this;
    }

    public AmmoAttachment setHealth(float health) {
        this.health = health;
        return this;
    }

    public AmmoAttachment setCapacity(int capacity) {
        this.capacity = capacity;
        this.ammo = capacity;
        return this;
    }

    public AmmoAttachment addSeatLink(EntityType<?> type) {
        this.seatLinks.add(type);
        return this;
    }

    @Override
    public AmmoAttachment setOffset(Vector3f offset) {
        super.setOffset(offset);
        return this;
    }

    @Override
    public AmmoAttachment setSeat(int seat) {
        super.setSeat(seat);
        return this;
    }

    public AmmoAttachment setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AmmoType getAmmoType() {
        return this.ammoType;
    }

    @Nullable
    public Item getAmmoItem() {
        return this.ammoItem == null ? null : this.ammoItem.get();
    }

    @Nullable
    public Supplier<? extends Item> getWeapon() {
        return this.ammoItem;
    }

    /** The rider of the seat this attachment belongs to, or null when that seat is empty. */
    @Nullable
    public Entity getUser() {
        SeatAnchor seat = this.vehicle.getSeatOf(this);
        return seat == null ? null : seat.getPassenger();
    }

    /** Server side: turns towards where the user looks, within the limits, and syncs the result. */
    public void tickRotation(EntityDataAccessor<Float> yawKey) {
        if (this.cooldown > 0) this.cooldown--;
        float current = this.vehicle.getEntityData().get(yawKey);
        this.yawO = this.yaw;
        // Kept here too: fireShell aims along this.yaw on the server.
        this.yaw = this.turnTowardsUser(current);
        this.vehicle.getEntityData().set(yawKey, this.yaw);
    }

    /** Both sides, for vehicles without synced seat data: turns towards where the user looks. */
    public void tickLocal() {
        if (this.cooldown > 0) this.cooldown--;
        this.yawO = this.yaw;
        this.yaw = this.turnTowardsUser(this.yaw);
    }

    private float turnTowardsUser(float current) {
        Entity user = this.getUser();
        if (!this.enabled || user == null) return current;
        float wanted = Mth.clamp(Mth.wrapDegrees(user.getYRot() - this.vehicle.getYRot()), this.minYaw, this.maxYaw);
        return current + Mth.clamp(Mth.wrapDegrees(wanted - current), -this.turnSpeed, this.turnSpeed);
    }

    /** Client side: takes the synced yaw for rendering. */
    public void tickClientRotation(EntityDataAccessor<Float> yawKey) {
        this.yawO = this.yaw;
        this.yaw = this.vehicle.getEntityData().get(yawKey);
    }

    /**
     * Fires one shell along the barrel (the turret's yaw, raised or lowered as the gunner looks): the first entity in
     * range (not the vehicle or its riders) takes the damage.
     */
    public void fireShell(ServerPlayer player) {
        if (!this.enabled || this.cooldown > 0 || this.ammo <= 0) return;
        this.ammo--;
        this.cooldown = this.reloadTicks;
        Vec3 start = this.vehicle.position().add(this.offset.x, this.offset.y, this.offset.z);
        Vec3 end = start.add(Vec3.directionFromRotation(player.getXRot(), this.vehicle.getYRot() + this.yaw).scale(this.range));
        Entity hit = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : this.vehicle.level().getEntities(this.vehicle, new AABB(start, end).inflate(1.0))) {
            if (entity.getVehicle() == this.vehicle || entity.getBoundingBox().clip(start, end).isEmpty()) continue;
            double distance = entity.distanceToSqr(start);
            if (distance < best) {
                best = distance;
                hit = entity;
            }
        }
        if (hit != null) {
            hit.hurt(this.vehicle.damageSources().explosion(this.vehicle, player), this.damage);
        }
    }
}
