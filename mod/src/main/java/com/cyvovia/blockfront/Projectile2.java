package com.cyvovia.blockfront;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One bullet of a {@link ShotGroup} that the server steps itself: from the group's origin along
 * the aim (pitch, yaw) turned by the group's spread, speed blocks per tick, until it meets a block
 * or an entity of the cached snapshots, or has flown the gun's range.
 */
public final class Projectile2 {
    private final @NotNull ServerPlayer shooter;
    private final float speed;
    private final @NotNull EntityCache entities;
    private final @NotNull Vec3 origin;
    private final @NotNull Vec2 angle;
    private final float spreadX;
    private final float spreadY;
    private @NotNull Vec3 position;
    private @NotNull Vec3 direction = Vec3.ZERO;
    private @Nullable GunStats stats;
    private double range;
    private double travelled;
    private int hitEntityId = -1;
    private boolean finished = true;

    /** The player data and the group seed and batch are the group's; the flight needs only the rest. */
    public Projectile2(@NotNull ServerPlayer shooter, @NotNull GamePlayerDataCache playerData, float speed, @NotNull EntityCache entities,
                       @NotNull Vec3 origin, @NotNull Vec2 angle, float spreadX, float spreadY, long groupSeed, int batch) {
        this.shooter = shooter;
        this.speed = speed;
        this.entities = entities;
        this.origin = origin;
        this.angle = angle;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
        this.position = origin;
    }

    /** Aims the bullet with the seeded random (the same inputs give the same flight) and sets it at the origin. */
    public void initialize(@NotNull ServerPlayer shooter, @NotNull RandomSource random, @NotNull GunItem weapon, @NotNull GunStats stats, long seed, int index) {
        this.direction = ShotHandler.computeRandomSpread(this.angle, random, this.spreadX, this.spreadY);
        this.stats = stats;
        this.range = weapon.getRange();
        this.position = this.origin;
        this.travelled = 0.0;
        this.hitEntityId = -1;
        this.finished = false;
    }

    /** One tick of flight; stops at the nearer of the first block and the first entity on the way. */
    public void tick(@NotNull ServerLevel level) {
        if (this.finished) return;
        double step = Math.min(this.speed, this.range - this.travelled);
        Vec3 next = this.position.add(this.direction.scale(step));
        BlockHitResult block = level.clip(new ClipContext(this.position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.shooter));
        Vec3 end = block.getType() != HitResult.Type.MISS ? block.getLocation() : next;
        for (EntitySnapshot snapshot : this.entities.getEntities(this.entities.getLastUpdateTick())) {
            if (snapshot.getEntityId() == this.shooter.getId()) continue;
            Optional<Vec3> point = snapshot.getBoundingBox().clip(this.position, end);
            if (point.isPresent()) {
                end = point.get();
                this.hitEntityId = snapshot.getEntityId();
            }
        }
        this.travelled += this.position.distanceTo(end);
        this.position = end;
        this.finished = block.getType() != HitResult.Type.MISS || this.hitEntityId >= 0 || this.travelled >= this.range;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public @NotNull Vec3 getPosition() {
        return this.position;
    }

    /** The id of the entity the bullet stopped in, or -1. */
    public int getHitEntityId() {
        return this.hitEntityId;
    }

    public @Nullable GunStats getStats() {
        return this.stats;
    }
}
