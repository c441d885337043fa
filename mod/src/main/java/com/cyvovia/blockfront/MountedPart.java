package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

import org.joml.Vector3f;

/**
 * A turret or gun of a 016 vehicle; each setter fills the same field as its AmmoAttachment twin.
 */
public class MountedPart extends AmmoAttachment {
    public float explosionRadius;
    public int turretIndex;
    public int variant;

    public MountedPart(String name, Vehicle vehicle) {
        super(name, vehicle);
    }

    public MountedPart enableRotation() {
        this.enable();
        return this;
    }

    public MountedPart setAmmoCapacity(int capacity) {
        this.setCapacity(capacity);
        return this;
    }

    public MountedPart setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
        return this;
    }

    public MountedPart setPivot(Vector3f pivot) {
        this.setOffset(pivot);
        return this;
    }

    public MountedPart setTurretIndex(int turretIndex) {
        this.turretIndex = turretIndex;
        return this;
    }

    public MountedPart setRotationLimits(float minYaw, float maxYaw) {
        this.minYaw = -minYaw;
        this.maxYaw = maxYaw;
        return this;
    }

    public MountedPart setProjectileType(ProjectileType type) {
        this.ammoType = type == ProjectileType.BULLET ? AmmoType.BULLET : AmmoType.SHELL;
        return this;
    }

    public MountedPart setAmmoItem(Supplier<? extends Item> ammoItem) {
        this.ammoItem = ammoItem;
        return this;
    }

    public MountedPart setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public MountedPart setVariant(int variant) {
        this.variant = variant;
        return this;
    }
}
