/*
 * Describes one gun shot: its fire mode, damage, pellet count, and whether it is a bullet or
 * spawns a launched entity. An optional spread pattern and a fire interval are set through chained
 * setters. The constructor chosen fixes the projectile kind: the two FireMode-and-damage forms
 * make a bullet, and the entity-supplier form makes an entity shot with exactly one pellet.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines the properties and mechanics of a single weapon shot type.
 */
public final class ShotDefinition {

    /**
     * The supplier for the entity to be launched.
     */
    @Nullable
    Supplier<EntityType<? extends ItemLauncher>> entityType = null;

    /**
     * Set only by the constructors and never changed afterwards.
     */
    private final ProjectileType type;
    private final @NotNull FireMode fireMode;
    private final int damage;
    /**
     * Set to 1 by the two-argument constructor and by the entity constructor.
     */
    private final int pellets;

    /**
     * This single field backs getAttachment, getAimTarget and getTarget, which all return the same
     * value.
     */
    @Nullable
    private GunSpreadPattern attachment = null;
    /** Ticks between shots (the gun's fire delay); 1 unless set. */
    private int fireInterval = 1;

    public ShotDefinition(final @NotNull FireMode fireMode, final int damage) {
        this(fireMode, damage, 1);
    }

    public ShotDefinition(final @NotNull FireMode fireMode, final int damage, final int pellets) {
        this.fireMode = fireMode;
        this.damage = damage;
        this.type = ProjectileType.BULLET;

        this.pellets = pellets;
    }

    public ShotDefinition(final @NotNull FireMode fireMode,
                          final int damage,
                          final @Nullable Supplier<EntityType<? extends ItemLauncher>> entityType
    ) {
        this.fireMode = fireMode;
        this.damage = damage;
        // The supplier may be null even though the type is ENTITY, so callers of getEntityType
        // must check for null.
        this.entityType = entityType;
        this.pellets = 1;
        this.type = ProjectileType.ENTITY;
    }

    public @NotNull FireMode getFireMode() {
        return this.fireMode;
    }

    public int getDamage() {
        return this.damage;
    }

    public @Nullable Supplier<EntityType<? extends ItemLauncher>> getEntityType() {
        return this.entityType;
    }

    public ProjectileType getType() {
        return this.type;
    }

    public int getPellets() {
        return this.pellets;
    }

    public @Nullable GunSpreadPattern getAttachment() {
        return this.attachment;
    }

    public @NotNull ShotDefinition setAttachment(final @Nullable GunSpreadPattern attachment) {
        this.attachment = attachment;
        return this;
    }

    /**
     * Returns the same field as getPellets.
     */
    public int getPelletCount() {
        return this.pellets;
    }

    public @Nullable GunSpreadPattern getAimTarget() {
        return this.attachment;
    }

    public @Nullable GunSpreadPattern getTarget() {
        return this.attachment;
    }

    /**
     * No range check is made; any int is stored as given.
     */
    public @NotNull ShotDefinition setFireInterval(final int fireInterval) {
        this.fireInterval = fireInterval;
        return this;
    }

    public int getFireInterval() {
        return this.fireInterval;
    }
}
