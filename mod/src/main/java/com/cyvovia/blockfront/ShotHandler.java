// The per-shot handler that ShotManager pools: traces one hitscan shot through blocks and entities and hands the hits to its hooks.
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ShotHandler<L extends Level, E extends LivingEntity, P extends PlayerContext<?>, M extends MatchContext<P, ?, ?>> {

    @NotNull
    protected final P playerContext;
    @NotNull
    protected GunDamageConfig config;
    @NotNull
    private final List<BlockHit> blockHits = new ObjectArrayList<>();
    @NotNull
    private final List<EntityHit> entityHits = new ObjectArrayList<>();
    private int reportedBlockHits;
    private int reportedEntityHits;
    @Nullable
    private GunItem weapon;
    @NotNull
    private Vec3 shotTarget = Vec3.ZERO;
    private boolean finished;
    @NotNull
    private Vec3 traceEnd = Vec3.ZERO;

    protected ShotHandler(@NotNull P playerContext, @NotNull ShotContext config) {
        this.playerContext = playerContext;
        this.config = (GunDamageConfig) config;
    }

    public void configure(@NotNull GunDamageConfig config) {
        this.config = config;
    }

    // The aim is fixed here: the target lies at the weapon's range along the spread direction.
    public void initialize(@NotNull E shooter, @NotNull RandomSource randomSource, @NotNull GunItem weapon,
                           @NotNull ShotDefinition definition, long seed, int pelletIndex) {
        this.weapon = weapon;
        this.finished = false;
        Vec3 direction = computeAimVector(shooter, randomSource, definition, pelletIndex, seed);
        this.shotTarget = shooter.getEyePosition().add(direction.scale(weapon.getRange()));
    }

    // Traces the whole path at once (the shot is hitscan), so the first advance completes it.
    public boolean advance(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, float spread) {
        if (this.finished || this.weapon == null || !isValidShooter(shooter)) {
            this.finished = true;
            return true;
        }
        Vec3 start = shooter.getEyePosition();
        Vec3 end = this.shotTarget;
        BlockHitResult blockResult = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (blockResult.getType() != HitResult.Type.MISS) {
            end = blockResult.getLocation();
            this.blockHits.add(new BlockHit(blockResult.getBlockPos(), blockResult.getDirection(), end));
        }

        Vec3 direction = end.subtract(start).normalize();
        List<EntitySnapshot> candidates = createRenderer(matchContext, level).queryEntities(matchContext, new AABB(start, end).inflate(1.0D), shooter);
        List<EntitySnapshot> hit = new ObjectArrayList<>();
        List<Vec3> hitPoints = new ObjectArrayList<>();
        for (EntitySnapshot snapshot : candidates) {
            if (snapshot.getEntityId() == shooter.getId()) continue;
            Optional<Vec3> point = snapshot.getBoundingBox().clip(start, end);
            if (point.isEmpty()) continue;
            // Nearest hits first.
            int at = 0;
            while (at < hitPoints.size() && hitPoints.get(at).distanceToSqr(start) <= point.get().distanceToSqr(start)) at++;
            hit.add(at, snapshot);
            hitPoints.add(at, point.get());
        }
        for (int i = 0; i < hit.size(); i++) {
            EntitySnapshot snapshot = hit.get(i);
            Vec3 point = hitPoints.get(i);
            AABB head = snapshot.getHeadHitbox();
            boolean headshot = head != null && head.clip(start, end).isPresent();
            // The trace stops at the first block, so every entity hit lies before it: none is through a wall, and no
            // damage is taken off.
            this.entityHits.add(new EntityHit(snapshot.getEntityId(), 0.0F, headshot, false, false, false,
                    Direction.getNearest(direction), point));
        }

        this.traceEnd = end;
        addParticle(new LineMarker(start, end, 200, true, 0xFFF333F3));
        this.finished = true;
        return true;
    }

    // Hands the hits added since the last call to the hooks; empty lists are not passed on.
    public void processHits(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull RandomSource randomSource,
                            @NotNull Random random, long startTime, long endTime, int seed) {
        if (this.reportedBlockHits < this.blockHits.size()) {
            List<BlockHit> newHits = List.copyOf(this.blockHits.subList(this.reportedBlockHits, this.blockHits.size()));
            this.reportedBlockHits = this.blockHits.size();
            spawnMissEffects(matchContext, level, shooter, newHits);
        }
        if (this.reportedEntityHits < this.entityHits.size()) {
            List<EntityHit> newHits = List.copyOf(this.entityHits.subList(this.reportedEntityHits, this.entityHits.size()));
            this.reportedEntityHits = this.entityHits.size();
            spawnHitEffects(matchContext, level, shooter, newHits, randomSource, random, startTime, endTime, seed);
        }
    }

    public void reset() {
        this.blockHits.clear();
        this.entityHits.clear();
        this.reportedBlockHits = 0;
        this.reportedEntityHits = 0;
        this.weapon = null;
        this.shotTarget = Vec3.ZERO;
        this.traceEnd = Vec3.ZERO;
        this.finished = false;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public @NotNull Vec3 getShotTarget() {
        return this.shotTarget;
    }

    public @NotNull Vec3 getTracerConfig() {
        return this.shotTarget;
    }

    // Where the trace stopped (the first block hit, or the target).
    public @NotNull Vec3 getHitConfig() {
        return this.traceEnd;
    }

    // A hitscan shot has no update left once traced.
    public int getRemainingTicks() {
        return this.finished ? 0 : 1;
    }

    public @NotNull List<BlockHit> getBlockHits() {
        return this.blockHits;
    }

    public @NotNull List<EntityHit> getEntityHits() {
        return this.entityHits;
    }

    public @NotNull List<BlockHit> getHitBlocks() {
        return this.blockHits;
    }

    public @NotNull List<EntityHit> getHitEntities() {
        return this.entityHits;
    }

    protected boolean isValidShooter(@NotNull E shooter) {
        return shooter.isAlive();
    }

    // Direction for pitch/yaw (x, y of aim) turned by up to spread degrees at random.
    public static @NotNull Vec3 computeRandomSpread(@NotNull Vec2 aim, @NotNull RandomSource random, float hSpread, float vSpread) {
        float pitch = aim.x + (random.nextFloat() * 2.0F - 1.0F) * hSpread - vSpread;
        float yaw = aim.y + (random.nextFloat() * 2.0F - 1.0F) * hSpread;
        return Vec3.directionFromRotation(pitch, yaw);
    }

    // The pellet's offset in degrees comes from the pattern (cycled by index); the seed does not change it.
    public static @NotNull Vec3 computePatternSpread(@NotNull Vec2 aim, @NotNull GunSpreadPattern pattern, int pelletIndex, long seed, float hSpread, float vSpread) {
        List<List<Float>> offsets = pattern.offsets();
        if (offsets.isEmpty()) return Vec3.directionFromRotation(aim.x - vSpread, aim.y);
        List<Float> offset = offsets.get(Math.floorMod(pelletIndex, offsets.size()));
        float dx = offset.isEmpty() ? 0.0F : offset.get(0);
        float dy = offset.size() < 2 ? 0.0F : offset.get(1);
        return Vec3.directionFromRotation(aim.x + dy - vSpread, aim.y + dx);
    }

    protected @NotNull Vec3 computeRandomAim(@NotNull Vec2 aim, @NotNull RandomSource random, float hSpread, float vSpread) {
        return computeRandomSpread(aim, random, hSpread, vSpread);
    }

    protected @NotNull Vec3 computeAttachmentAim(@NotNull Vec2 aim, @NotNull GunSpreadPattern pattern, int pelletIndex, long seed, float hSpread, float vSpread) {
        return computePatternSpread(aim, pattern, pelletIndex, seed, hSpread, vSpread);
    }

    public abstract void applyShot(@NotNull E shooter, @NotNull GunItem weapon, @NotNull RandomSource randomSource, @NotNull Vec3 shotSource, @NotNull Vec3 shotTarget);

    public abstract void spawnMissEffects(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<BlockHit> newBlockHits);

    public abstract void spawnHitEffects(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<EntityHit> entityHits,
                                         @NotNull RandomSource randomSource, @NotNull Random random, long currentTime, long shotDuration, int seed);

    public abstract Vec3 computeAimVector(@NotNull E shooter, @NotNull RandomSource randomSource, @NotNull ShotDefinition definition, int pelletIndex, long seed);

    public abstract @NotNull Vec3 computeSpreadVector(@NotNull E shooter, @NotNull GunItem weapon);

    public abstract void addParticle(@NotNull LineMarker marker);

    public abstract void addSound(@NotNull BoxMarker marker);

    protected abstract @NotNull ShotRenderer createRenderer(@NotNull M matchContext, @NotNull L level);

    // Where a ray entering the block's unit cube at hitPoint along direction leaves it again (a hair past the face).
    public static @NotNull Vec3 findExitPoint(@NotNull Level level, @NotNull Vec3 hitPoint, @NotNull Vec3 direction, @NotNull BlockState blockState, @NotNull BlockPos blockPos) {
        double t = Double.MAX_VALUE;
        double[] p = {hitPoint.x, hitPoint.y, hitPoint.z};
        double[] d = {direction.x, direction.y, direction.z};
        int[] min = {blockPos.getX(), blockPos.getY(), blockPos.getZ()};
        for (int axis = 0; axis < 3; axis++) {
            if (d[axis] > 1.0E-9D) t = Math.min(t, (min[axis] + 1 - p[axis]) / d[axis]);
            else if (d[axis] < -1.0E-9D) t = Math.min(t, (min[axis] - p[axis]) / d[axis]);
        }
        if (t == Double.MAX_VALUE || t < 0.0D) return hitPoint;
        return hitPoint.add(direction.scale(t + 1.0E-4D));
    }
}
