/*
 * Base for a named part attached to an owner vehicle. The part selects one passenger as its target
 * by index. Subclasses supply update and may override interpolate, which otherwise returns 0. The
 * public turretStartPlayed and turretStopPlayed flags are left for subclasses such as AimingPart
 * to track sound edges across calls.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Base for a named part attached to an owner. entityIndex picks which entry of the owner's
 * getPassengers() list acts as the target.
 */
public abstract class TankPart<V extends VehicleEntity> {

    public final String name;
    /**
     * Starts at -1, so getTargetEntity returns null until setEntityIndex gives a value of 0 or
     * more.
     */
    public int entityIndex = -1;
    /**
     * This list is only appended to by addIndex; getTargetEntity consults entityIndex alone.
     */
    public IntList indices = new IntArrayList();
    public boolean turretStartPlayed = false;
    public boolean turretStopPlayed = false;
    public V owner;

    public TankPart(@Nonnull String name, @Nonnull V owner) {
        this.name = name;
        this.owner = owner;
    }

    public TankPart<V> setEntityIndex(int entityIndex) {
        this.entityIndex = entityIndex;
        return this;
    }

    public TankPart<V> addIndex(int index) {
        this.indices.add(index);
        return this;
    }

    /**
     * Reports the value at a partial tick of 1, which is 0 unless a subclass overrides
     * interpolate.
     */
    public float getInterpolated() {
        return this.interpolate(1f);
    }

    public float interpolate(float partialTick) {
        return 0f;
    }

    public abstract void update(@Nonnull V vehicle);

    @Nullable
    public Entity getTargetEntity() {
        List<Entity> seatedEntities = this.owner.getPassengers();
        // The bounds check returns null for an empty list, a negative index, or an index past the
        // end. For example, index 1 with one passenger yields null rather than an exception.
        if (!seatedEntities.isEmpty() && this.entityIndex > -1 && this.entityIndex < seatedEntities.size()) {
            return seatedEntities.get(this.entityIndex);
        } else return null;
    }

    @OnlyIn(Dist.CLIENT)
    public void render(V seat) {}
}
