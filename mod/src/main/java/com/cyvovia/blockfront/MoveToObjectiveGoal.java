/*
 * Walks a bot toward the position its game gives it, moving in steps through random land positions
 * along the way rather than straight at the spot. canUse throttles itself with a cooldown that
 * grows with distance. The needsNewPath flag lets only one path be started per run: start clears
 * it, and stop or a failed canContinueToUse sets it again. A run ends when the bot gets a target,
 * is disabled, the game reaches post-game, or navigation finishes.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Responsible for moving a mob to an objective.
 */
public class MoveToObjectiveGoal extends MobGoal {

    private static final int MAX_REPATH_DELAY = 100;
    private static final int MIN_REPATH_DELAY = 5;
    private static final int MIN_WANDER_RADIUS = 3;
    private static final int MAX_WANDER_RADIUS = 7;
    private static final float MIN_DISTANCE = 2.0f;
    private static final float CLOSE_ENOUGH = 3.0f;
    private static final float SPEECH_CHANCE = 0.2f;
    private static final double SPEED_JITTER = 0.15;

    private final double speedModifier;
    protected final @NotNull PathNavigation navigation;
    private BlockPos targetPos;
    private Vec3 wanderPos;
    /**
     * Lowered once per canUse call. While it stays above zero, canUse returns false without
     * running any other check.
     */
    private int repathCooldown = 0;
    private boolean needsNewPath = true;

    public MoveToObjectiveGoal(@NotNull BotEntity mob, double speed) {
        super(mob);

        speedModifier = speed;

        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        navigation = mob.getNavigation();
    }

    @Override
    public boolean canUse() {
        if (--repathCooldown > 0) {
            return false;
        }

        if (mob.getTarget() != null) {
            return false;
        }

        if (!(((GameMob)mob).getGame() instanceof GameEntityListener listener)) {
            return false;
        }

        this.targetPos = listener.getSpawnPos(mob);
        if (targetPos == null) {
            return false;
        }

        final Vec3 targetVec3 = Vec3.atBottomCenterOf(this.targetPos);

        final double distance = Math.sqrt(this.mob.distanceToSqr(targetVec3));
        final double distanceRatio = Math.min(1, distance / 100);
        // Set before the arrival check, so even a bot already at its spot waits before checking
        // again. At 40 blocks away the ratio is 0.4, giving 0.4 × 100 = 40. At 3 blocks it gives
        // 3, which is raised to the minimum of 5, and anything past 100 blocks caps at 100.
        repathCooldown = Math.max(MIN_REPATH_DELAY, (int)(MAX_REPATH_DELAY * distanceRatio));

        // The arrival radius is rolled again on each check, anywhere between 2 and 3 blocks, so
        // stopping points vary from check to check.
        if (distance <= MIN_DISTANCE + (Math.random() * (CLOSE_ENOUGH - MIN_DISTANCE))) {
            return false;
        }

        // A quarter of the distance, clamped to the range 3 to 7. 20 blocks gives 5, 8 blocks
        // gives 3, and 60 blocks gives 7.
        final int wanderRadius = (int)Math.max(MIN_WANDER_RADIUS,
                                               Math.min(MAX_WANDER_RADIUS, distance/4));
        wanderPos = LandRandomPos.getPosTowards(mob, (int)distance, wanderRadius, targetVec3);

        return wanderPos != null && needsNewPath;
    }

    @Override
    public boolean canContinueToUse() {
        if (mob.isDisabled() || mob.getTarget() != null) {
            navigation.stop();
            needsNewPath = true;
            return false;
        }

        if (((GameMob)mob).getGame() != null && ((GameMob)mob).getGame().getPhase() == GamePhase.POST_GAME) {
            needsNewPath = true;
            return false;
        }

        return !navigation.isDone();
    }

    @Override
    public void stop() {
        super.stop();

        targetPos = null;
        wanderPos = null;
        needsNewPath = true;
    }

    @Override
    public void start() {
        super.start();

        if (mob.getTarget() != null || targetPos == null || wanderPos == null || !needsNewPath) {
            return;
        }

        // Multiplies the speed by a factor in [0.85, 1.15), so with a speed of 1.0 the bot walks
        // somewhere between 0.85 and 1.15.
        double adjustedSpeed = speedModifier * (0.85 + Math.random() * SPEED_JITTER * 2);

        navigation.moveTo(wanderPos.x, wanderPos.y, wanderPos.z, adjustedSpeed);
        mob.setMovePos(targetPos);
        needsNewPath = false;

        if (Math.random() < SPEECH_CHANCE) {
            mob.getVoice().ifPresent(tuple -> mob.speak(tuple.getMoveCallout()));
        }
    }
}
