package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.cyvovia.blockfront.common.player.PlayerContext;

/**
 * <p>
 * Generic shot manager that handles shot lifecycle: spawning, updating, and tracking hits.
 * </p>
 *
 * <p>
 * Finished shots return their {@link ShotHandler} to a pool of idle handlers for reuse.
 * </p>
 *
 * @param <LevelT> The level type
 * @param <PlayerT> The player context type
 * @param <MatchT> The match type extending {@link MatchContext}
 */
public class ShotManager<LevelT extends Level, EntityT extends LivingEntity, PlayerT extends PlayerContext<?>, MatchT extends MatchContext<PlayerT, ?, ?>, BehaviorT extends ShotHandler> {

    /**
     * Caps only the idle pool. A behavior released while 64 are idle is still reset, but then
     * dropped rather than kept.
     */
    private static final int MAX_POOL_SIZE = 64;

    /**
     * Used as a stack: the most recently released behavior is reused first.
     */
    @NotNull
    private final ObjectArrayList<BehaviorT> idleBehaviors = new ObjectArrayList<>();

    /**
     * Removed from by index inside tick, which is why that loop runs backwards.
     */
    @NotNull
    private final ObjectArrayList<Shot> activeShots = new ObjectArrayList<>();

    @NotNull
    private final Function<GunDamageConfig, BehaviorT> behaviorFactory;

    /**
     * The factory is called only when no idle behavior is left. Pooled ones are reconfigured
     * instead.
     */
    public ShotManager(@NotNull Function<GunDamageConfig, BehaviorT> behaviorFactory) {
        this.behaviorFactory = behaviorFactory;
    }

    /**
     * <p>
     * Represents a shot session.
     * </p>
     */
    public final class Shot {

        /**
         * The {@link ShotHandler} implementation used to handle collisions.
         */
        @NotNull
        public final BehaviorT behavior;

        /**
         * The entity who shot.
         */
        @NotNull
        public final EntityT shooter;

        /**
         * The {@link GunItem}, or weapon, used.
         */
        @NotNull
        public final GunItem weaponData;

        /**
         * Shared random source.
         */
        @NotNull
        public final RandomSource randomSource;

        /**
         * Shared random.
         */
        @NotNull
        public final Random random;

        /**
         * The time the shot was spawned at.
         */
        public final long startTime;

        /**
         * The shot duration given when the shot was spawned.
         */
        public final long endTime;

        /**
         * The shared seed used for consistent random calculations.
         */
        public final int seed;

        /**
         * The spread amount applied.
         */
        public final float spread;

        /**
         * The number of times this shot has been updated.
         */
        public int ticks = 0;

        /**
         * The {@link BulletTracer} used on this shot, or null if there is none.
         */
        @Nullable
        public StrikeArea tracer = null;

        // The same shot under the names the client collector reads: the behavior, the weapon, the
        // shot's key (its long seed), the pellet index and the updates it may still take.
        @NotNull
        public final BehaviorT manager;
        @NotNull
        public final GunItem weapon;
        public final long id;
        public final int origin;
        public int remainingTicks = 1;

        /**
         * Private, so shots are only created through spawnShot and always end up in activeShots.
         */
        private Shot(@NotNull BehaviorT behavior, @NotNull EntityT shooter, @NotNull GunItem weapon,
                     @NotNull RandomSource randomSource, @NotNull Random random, long startTime, long endTime,
                     int seed, float spread) {
            this.behavior = behavior;
            this.shooter = shooter;
            this.weaponData = weapon;
            this.randomSource = randomSource;
            this.random = random;
            this.startTime = startTime;
            this.endTime = endTime;
            this.seed = seed;
            this.spread = spread;
            this.manager = behavior;
            this.weapon = weapon;
            this.id = endTime;
            this.origin = seed;
        }
    }

    /**
     * <p>
     * Spawns a new shot.
     * </p>
     *
     * @param matchContext The match context of the shot.
     * @param level        The level the shot is spawning in.
     * @param shooter      The {@link LivingEntity} shooting.
     * @param weapon       The {@link GunItem} or weapon used.
     * @param config       The {@link GunDamageConfig} of the weapon.
     * @param definition   The {@link ShotDefinition} of the shot.
     * @param randomSource The shared random source.
     * @param random       The shared random.
     * @param currentTime  The current time.
     * @param shotDuration The duration the shot lasts.
     * @param seed         The shared seed.
     * @return The spawned {@link Shot}.
     */
    @NotNull
    public Shot spawnShot(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull EntityT shooter,
                          @NotNull GunItem weapon, @NotNull GunDamageConfig config, @NotNull ShotDefinition definition, @NotNull RandomSource randomSource,
                          @NotNull Random random, long currentTime, long shotDuration, int seed) {
        // A pooled behavior may carry another gun's config, so acquireBehavior reapplies it before
        // initialize runs.
        BehaviorT behavior = acquireBehavior(config);
        behavior.initialize(shooter, randomSource, weapon, definition, shotDuration, seed);

        // Read once at spawn, so later spread changes on the weapon don't affect this shot.
        final float spread = weapon.getSpreadFactor();

        Shot shot = new Shot(behavior, shooter, weapon, randomSource, random, currentTime, shotDuration, seed, spread);
        // Added before the callbacks run, so getShotCount already includes this shot inside them.
        activeShots.add(shot);

        // Must run before the first update, so applyShot sees the target before advance moves the
        // shot.
        computeSample(matchContext, level, shot);
        // Leaves ticks at 1, which lets tick skip this shot for the rest of its spawn time.
        updateShot(matchContext, level, shot, currentTime); // initial update

        return shot;
    }

    // The client's name for spawnShot: one pellet simulated at once (the shot is traced on spawn).
    @NotNull
    public Shot simulateShot(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull EntityT shooter,
                             @NotNull GunItem weapon, @NotNull GunDamageConfig config, @NotNull ShotDefinition definition, @NotNull RandomSource randomSource,
                             @NotNull Random random, long currentTime, long shotDuration, int seed) {
        return spawnShot(matchContext, level, shooter, weapon, config, definition, randomSource, random, currentTime, shotDuration, seed);
    }

    // A ShotContext is always a GunDamageConfig (the interface is sealed to it).
    @NotNull
    public Shot spawnShot(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull EntityT shooter,
                          @NotNull GunItem weapon, @NotNull ShotContext context, @NotNull ShotDefinition definition, @NotNull RandomSource randomSource,
                          @NotNull Random random, long currentTime, long shotDuration, int seed) {
        return spawnShot(matchContext, level, shooter, weapon, (GunDamageConfig) context, definition, randomSource, random, currentTime, shotDuration, seed);
    }

    /**
     * <p>
     * Ticks all active shots. Handles hit registration and cleanup.
     * </p>
     *
     * @param matchContext The match context of the shot.
     * @param level        The level the shot is in.
     * @param currentTime  The current time.
     */
    public void tick(@NotNull MatchT matchContext, @NotNull LevelT level, long currentTime) {
        // Runs backwards so that removing index i doesn't shift shots that haven't been visited
        // yet.
        for (int i = activeShots.size() - 1; i >= 0; i--) {
            Shot shot = activeShots.get(i);

            // Prevents a second advance in the same time step as the spawn's initial update.
            if (shot.startTime == currentTime && shot.ticks > 0) {
                continue;
            }

            var behavior = shot.behavior;
            // A behavior that is already finished is released without a final update, so no
            // onShotUpdated is sent for it.
            if (behavior.isFinished()) {
                activeShots.remove(i);
                releaseBehavior(behavior);
                continue;
            }

            boolean completed = updateShot(matchContext, level, shot, currentTime);

            if (completed) {
                activeShots.remove(i);
                releaseBehavior(behavior);
            }
        }

        // Always runs, even when no shots are active.
        flushRecords(matchContext, level, currentTime);
    }

    /**
     * <p>
     * Advances the shot and reports the hits added by this update.
     * </p>
     *
     * @param matchContext The match context of the shot.
     * @param level        The level the shot is in.
     * @param shot         The shot to update
     * @param currentTime  The current time
     * @return If the shot has completed.
     */
    private boolean updateShot(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull Shot shot, long currentTime) {
        var behavior = shot.behavior;

        // Snapshots the list sizes before advancing, so only hits appended by this update are
        // reported. If a list didn't grow, an empty list is passed.
        int previousBlockHits = behavior.getBlockHits().size();
        int previousEntityHits = behavior.getEntityHits().size();

        boolean completed = behavior.advance(matchContext, level, shot.shooter, shot.spread);
        // Counted before processHits, so hit processing sees the updated count.
        shot.ticks++;
        shot.remainingTicks = behavior.getRemainingTicks();

        behavior.processHits(matchContext, level, shot.shooter, shot.randomSource, shot.random,
                shot.startTime, shot.endTime, shot.seed);

        var newBlockHits = behavior.getBlockHits();
        var newEntityHits = behavior.getEntityHits();

        // List.copyOf detaches the reported hits from the behavior's own lists, which keep
        // changing and are reset on release. It throws if a hit is null.
        recordSample(matchContext, level, shot, currentTime,
                previousBlockHits < newBlockHits.size() ? List.copyOf(newBlockHits.subList(previousBlockHits, newBlockHits.size())) : List.of(),
                previousEntityHits < newEntityHits.size() ? List.copyOf(newEntityHits.subList(previousEntityHits, newEntityHits.size())) : List.of(),
                completed);

        return completed;
    }

    /**
     * <p>
     * Invoked when a new shot is spawned. Override for platform-specific behavior.
     * </p>
     *
     * @param matchContext The match context of the shot.
     * @param level        The level the shot is spawning in.
     * @param shot         The shot spawned.
     */
    protected void onShotSpawned(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull Shot shot) {
        var behavior = shot.behavior;
        // The shot starts at the eye position plus the handler's offset, not at the eye itself.
        Vec3 startPosition = shot.shooter.getEyePosition().add(behavior.computeSpreadVector(shot.shooter, shot.weaponData));
        behavior.applyShot(shot.shooter, shot.weaponData, shot.randomSource, startPosition, behavior.getShotTarget());
    }

    /**
     * <p>
     * Invoked when a shot is updated. Override for platform-specific behavior.
     * </p>
     *
     * @param matchContext The match context of the shot.
     * @param level        The level the shot is spawning in.
     * @param shot         The shot updated.
     */
    protected void onShotUpdated(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull Shot shot,
                                 long currentTime, @NotNull List<BlockHit> newBlockHits,
                                 @NotNull List<EntityHit> newEntityHits,
                                 boolean completed) {
        // override to implement
    }

    /**
     * <p>
     * Called after all shots are ticked.
     * </p>
     */
    protected void onTick(@NotNull MatchT matchContext, @NotNull LevelT level, long currentTime) {
        // override to implement
    }

    // The hooks under the client collector's names; each defaults to the hook above it.
    protected void computeSample(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull Shot shot) {
        onShotSpawned(matchContext, level, shot);
    }

    protected void recordSample(@NotNull MatchT matchContext, @NotNull LevelT level, @NotNull Shot shot, long currentTime,
                                @NotNull List<BlockHit> newBlockHits, @NotNull List<EntityHit> newEntityHits, boolean completed) {
        onShotUpdated(matchContext, level, shot, currentTime, newBlockHits, newEntityHits, completed);
    }

    protected void flushRecords(@NotNull MatchT matchContext, @NotNull LevelT level, long currentTime) {
        onTick(matchContext, level, currentTime);
    }

    /**
     * <p>
     * Clears all active shots.
     * </p>
     */
    public void clearShots() {
        // Every behavior is reset, but only up to MAX_POOL_SIZE stay pooled.
        for (Shot shot : activeShots) {
            releaseBehavior(shot.behavior);
        }

        activeShots.clear();
    }

    /**
     * <p>
     * Returns the number of active shots.
     * </p>
     *
     * @return the count of active shots
     */
    public int getShotCount() {
        return activeShots.size();
    }

    @NotNull
    private BehaviorT acquireBehavior(@NotNull GunDamageConfig config) {
        if (idleBehaviors.isEmpty()) {
            return behaviorFactory.apply(config);
        }

        // configure replaces whatever config this behavior last had.
        BehaviorT behavior = idleBehaviors.removeLast();
        behavior.configure(config);
        return behavior;
    }

    private void releaseBehavior(@NotNull BehaviorT behavior) {
        // Reset runs before the size check, so even discarded behaviors are reset.
        behavior.reset();
        if (idleBehaviors.size() < MAX_POOL_SIZE) {
            idleBehaviors.add(behavior);
        }
    }
}
