package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A mob that walks its waypoints back and forth (WaypointPatrolGoal). The waypoints come from the
 * entity's saved data ("waypoints": a list of x/y/z compounds), as a map places it.
 */
public class PatrolMob extends MiniGameMob {
    /** WaypointPatrolGoal's cursor into the waypoint list. */
    public int waypointIndex = 0;
    private final List<PatrolRoute.Waypoint> waypoints = new ObjectArrayList<>();

    public PatrolMob(EntityType<? extends PatrolMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.MAX_HEALTH, 20.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(1, new WaypointPatrolGoal(this));
    }

    @NotNull
    public List<PatrolRoute.Waypoint> getWaypoints() {
        return this.waypoints;
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag list = new ListTag();
        for (PatrolRoute.Waypoint waypoint : this.waypoints) {
            CompoundTag point = new CompoundTag();
            point.putDouble("x", waypoint.position.x);
            point.putDouble("y", waypoint.position.y);
            point.putDouble("z", waypoint.position.z);
            list.add(point);
        }
        tag.put("waypoints", list);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.waypoints.clear();
        ListTag list = tag.getList("waypoints", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag point = list.getCompound(i);
            this.waypoints.add(new PatrolRoute.Waypoint(new Vec3(point.getDouble("x"), point.getDouble("y"), point.getDouble("z"))));
        }
    }
}
