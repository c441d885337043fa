// ShotHandler under its second hook vocabulary (used by the server's TickTask): each hook of ShotHandler forwards to its name here.
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class ShotBehavior<L extends Level, E extends LivingEntity, P extends PlayerContext<?>, M extends MatchContext<P, ?, ?>> extends ShotHandler<L, E, P, M> {

    protected ShotBehavior(@NotNull P playerContext, @NotNull ShotContext context) {
        super(playerContext, (GunDamageConfig) context);
    }

    public abstract void onShotTrace(@NotNull E shooter, @NotNull GunItem weaponData, @NotNull RandomSource random, @NotNull Vec3 start, @NotNull Vec3 end);

    public abstract void onHits(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<BlockHit> shotHits);

    public abstract void onEntityHits(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<EntityHit> entityHits,
                                      @NotNull RandomSource random, @NotNull Random threadedRandom, long rtt, long playerTicks, int frameTicks);

    public abstract Vec3 computeSpread(@NotNull E shooter, @NotNull RandomSource random, @NotNull ShotDefinition aimContext, int pelletIndex, long seed);

    public abstract @NotNull Vec3 computeAimDirection(@NotNull E entity, @NotNull GunItem weapon);

    public abstract void onTracer(@NotNull LineMarker marker);

    public abstract void onEffect(@NotNull BoxMarker marker);

    protected abstract @NotNull ShotRenderer createBuffer(@NotNull M matchContext, @NotNull L level);

    @Override
    public void applyShot(@NotNull E shooter, @NotNull GunItem weapon, @NotNull RandomSource randomSource, @NotNull Vec3 shotSource, @NotNull Vec3 shotTarget) {
        onShotTrace(shooter, weapon, randomSource, shotSource, shotTarget);
    }

    @Override
    public void spawnMissEffects(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<BlockHit> newBlockHits) {
        onHits(matchContext, level, shooter, newBlockHits);
    }

    @Override
    public void spawnHitEffects(@NotNull M matchContext, @NotNull L level, @NotNull E shooter, @NotNull List<EntityHit> entityHits,
                                @NotNull RandomSource randomSource, @NotNull Random random, long currentTime, long shotDuration, int seed) {
        onEntityHits(matchContext, level, shooter, entityHits, randomSource, random, currentTime, shotDuration, seed);
    }

    @Override
    public Vec3 computeAimVector(@NotNull E shooter, @NotNull RandomSource randomSource, @NotNull ShotDefinition definition, int pelletIndex, long seed) {
        return computeSpread(shooter, randomSource, definition, pelletIndex, seed);
    }

    @Override
    public @NotNull Vec3 computeSpreadVector(@NotNull E shooter, @NotNull GunItem weapon) {
        return computeAimDirection(shooter, weapon);
    }

    @Override
    public void addParticle(@NotNull LineMarker marker) {
        onTracer(marker);
    }

    @Override
    public void addSound(@NotNull BoxMarker marker) {
        onEffect(marker);
    }

    @Override
    protected @NotNull ShotRenderer createRenderer(@NotNull M matchContext, @NotNull L level) {
        return createBuffer(matchContext, level);
    }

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
