package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;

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

/**
 * A lightweight projectile lifecycle manager that handles spawning, simulating, and recycling
 * {@link ShotInstance}s.
 *
 * @param <LEVEL>   the level type.
 * @param <ENTITY>  the living entity type.
 * @param <PLAYER>  the game-specific player state type (extends GamePlayer).
 * @param <GAME>    the game instance type (extends GameManager).
 * @param <SHOT>    the concrete shot type (extends ShotInstance).
 */
public class ProjectileManager<
        LEVEL extends Level,
        ENTITY extends LivingEntity,
        PLAYER extends GamePlayer<?>,
        GAME extends GameManager<PLAYER, ?, ?>,
        SHOT extends ShotInstance<LEVEL, ENTITY, PLAYER, GAME>>
{
    // Maximum number of shots kept in the pool for reuse.
    private static final int MAX_POOL_SIZE = 64;

    /**
     * Released shots kept for reuse, at most MAX_POOL_SIZE. Reuse is last-in, first-out.
     */
    @NotNull private final ObjectArrayList<SHOT> pool = new ObjectArrayList<>();
    /**
     * tick walks this list backwards, so removing index i never skips an entry. Shots added during
     * a tick land past i and are not visited until the next tick.
     */
    @NotNull private final ObjectArrayList<ActiveShot> activeShots = new ObjectArrayList<>();
    @NotNull private final Function<DamageConfig, SHOT> shotFactory;

    /**
     * Creates a new projectile manager with the given shot factory.
     *
     * @param shotFactory creates a new shot instance of type {@code SHOT} for the given DamageConfig.
     */
    public ProjectileManager(@NotNull Function<DamageConfig, SHOT> shotFactory) {
        this.shotFactory = shotFactory;
    }

    /**
     * Spawns a new shot from the given shooter, sets it up, and advances it once.
     *
     * @param instance    the game instance managing this projectile.
     * @param world       the level.
     * @param shooter     the shooting entity.
     * @param gun         the gun item being used.
     * @param damageConfig the DamageConfig for this weapon.
     * @param shotData     the shot configuration.
     * @param random      the random source for this shot.
     * @param rand        the random generator for this shot.
     * @param startTicks  current world time when shot was fired.
     * @param shotSeed    deterministic seed for this shot.
     * @param pelletIndex index of this pellet within the original shot.
     * @return the ActiveShot tracking this shot.
     */
    @NotNull
    public ActiveShot spawn(@NotNull GAME instance, @NotNull LEVEL world,
                            @NotNull ENTITY shooter, @NotNull GunItem gun, @NotNull DamageConfig damageConfig,
                            @NotNull ShotData shotData, @NotNull RandomSource random, @NotNull Random rand,
                            long startTicks, long shotSeed, int pelletIndex) {
        // A pooled shot is reset with this damage config, and setup then applies this shot's
        // parameters.
        SHOT shot = obtainShot(damageConfig);
        shot.setup(shooter, random, gun, shotData, shotSeed, pelletIndex);

        ActiveShot context = new ActiveShot(shot, shooter, gun, random, rand, startTicks, shotSeed, pelletIndex, gun.getSpreadFactor());
        // Registered before the first step, so hooks running during that step already see it in
        // getActiveCount.
        this.activeShots.add(context);

        initShot(instance, world, context);
        // The first step runs now, with startTicks as the tick. tick skips the entry only when
        // given that same tick value, so both must use one clock, or the shot is stepped twice in
        // its first tick.
        advanceShot(instance, world, context, startTicks);

        return context;
    }

    /**
     * Ticks all active shots by one game tick and removes the ones that are done.
     * Shots spawned during this tick that have already been advanced are skipped.
     *
     * @param instance          the game instance.
     * @param world             the level.
     * @param currentGameTick  the current world game time.
     */
    public void tick(@NotNull GAME instance, @NotNull LEVEL world, long currentGameTick) {
        for (int i = this.activeShots.size() - 1; i >= 0; i--) {
            ActiveShot entry = this.activeShots.get(i);

            // Shots spawned this tick were already advanced once by spawn.
            boolean justSpawned = (entry.startTick == currentGameTick && entry.ticksRun > 0);
            if (justSpawned) {
                continue;
            }

            // An expired shot is dropped without another step and without a final onShotTick call.
            if (entry.shot.isExpired()) {
                this.activeShots.remove(i);
                recycleShot(entry.shot);
                continue;
            }

            boolean finished = advanceShot(instance, world, entry, currentGameTick);
            if (finished) {
                this.activeShots.remove(i);
                recycleShot(entry.shot);
            }
        }

        // Runs after every shot is handled, even when none are active.
        onTick(instance, world, currentGameTick);
    }

    /**
     * Tracks the runtime state of a managed shot during simulation.
     */
    public final class ActiveShot {
        @NotNull public final SHOT shot;
        @NotNull public final ENTITY entity;
        @NotNull public final GunItem weapon;
        @NotNull public final RandomSource randomSource;
        @NotNull public final Random random;
        /**
         * The tick the shot spawned on. tick compares it to skip the step already taken at spawn.
         */
        public final long startTick;
        public final long endTick;
        public final int pelletIndex;
        public final float spreadFactor;

        /**
         * The number of ticks this shot has been running.
         */
        public int ticksRun = 0;
        /**
         * Optional bullet trail for this shot.
         */
        @Nullable
        public BulletTrail hitContext = null;

        /**
         * Private, so entries are only created by spawn.
         */
        private ActiveShot(@NotNull SHOT shot, @NotNull ENTITY shooter, @NotNull GunItem weapon,
                   @NotNull RandomSource randomSource, @NotNull Random random,
                   long startTick, long endTick, int pelletIndex, float spreadFactor) {
            this.shot = shot;
            this.entity = shooter;
            this.weapon = weapon;
            this.randomSource = randomSource;
            this.random = random;
            this.startTick = startTick;
            this.endTick = endTick;
            this.pelletIndex = pelletIndex;
            this.spreadFactor = spreadFactor;
        }
    }

    /**
     * Returns a reusable shot from the pool, or a new one if the pool is empty.
     */
    @NotNull
    private SHOT obtainShot(@NotNull DamageConfig damageConfig) {
        if (this.pool.isEmpty()) {
            return shotFactory.apply(damageConfig);
        }
        SHOT shot = this.pool.removeLast();
        shot.reset(damageConfig);
        return shot;
    }

    /**
     * Recycles a shot back into the pool. If the pool is full, the shot is dropped.
     */
    private void recycleShot(@NotNull SHOT shot) {
        // Released even when the pool is full and the shot is then dropped.
        shot.release();
        if (this.pool.size() < MAX_POOL_SIZE) {
            this.pool.add(shot);
        }
    }

    /**
     * Called when a shot is spawned, before its first step. Launches the shot from the
     * shooter's eye position plus the shot's spawn offset.
     *
     * @param instance the game instance.
     * @param world    the level.
     * @param context  the active shot containing all shot state.
     */
    protected void initShot(@NotNull GAME instance, @NotNull LEVEL world, @NotNull ActiveShot context) {
        SHOT shot = context.shot;
        Vec3 spawnPos = context.entity.getEyePosition().add(shot.getSpawnOffset(context.entity, context.weapon));
        shot.launch(context.entity, context.weapon, context.randomSource, spawnPos, shot.getSpeed());
    }

    /**
     * Runs one step for a shot ({@link ShotInstance#step}, then {@link ShotInstance#collectResults})
     * and passes the newly recorded results to {@link #onShotTick}.
     *
     * @param instance the game instance.
     * @param world    the level.
     * @param context  the active shot to tick.
     * @param currentTick the current world game tick.
     * @return whether the shot has finished.
     */
    private boolean advanceShot(@NotNull GAME instance, @NotNull LEVEL world,
                                @NotNull ActiveShot context, long currentTick) {
        SHOT shot = context.shot;

        // Sizes are taken before the step, so only results appended by this step are reported,
        // e.g. 2 hits before and 5 after passes hits 2 to 4.
        int prevHitCount = shot.getHits().size();
        int prevEffectCount = shot.getEffects().size();

        boolean finished = shot.step(instance, world, context.entity, context.spreadFactor);
        // Counted before collectResults. After spawn, ticksRun is at least 1, which the skip in
        // tick relies on.
        context.ticksRun++;

        shot.collectResults(instance, world, context.entity, context.randomSource, context.random,
                context.startTick, context.endTick, context.pelletIndex);

        List<HitResult2> hitResults = shot.getHits();
        List<EffectResult> effectResults = shot.getEffects();
        // Copied so the lists handed to the hook stay fixed when the shot later records more
        // results. List.copyOf throws on null elements. If a list shrank, nothing is reported.
        List<HitResult2> newHits = prevHitCount < hitResults.size()
                ? List.copyOf(hitResults.subList(prevHitCount, hitResults.size()))
                : List.of();
        List<EffectResult> newEffects = prevEffectCount < effectResults.size()
                ? List.copyOf(effectResults.subList(prevEffectCount, effectResults.size()))
                : List.of();
        onShotTick(instance, world, context, currentTick, newHits, newEffects, finished);
        return finished;
    }

    /**
     * Called after each simulation step with any new hit and effect results recorded during
     * that step. Subclasses may override to apply game-specific logic.
     *
     * @param instance   the game instance.
     * @param world      the world level.
     * @param context    the active shot being simulated.
     * @param currentTick the current world game time.
     * @param newHits    hit results recorded during this step.
     * @param newEffects effect results recorded during this step.
     * @param finished   whether the shot has completed this tick.
     */
    protected void onShotTick(@NotNull GAME instance, @NotNull LEVEL world,
                              @NotNull ActiveShot context, long currentTick,
                              @NotNull List<HitResult2> newHits,
                              @NotNull List<EffectResult> newEffects,
                              boolean finished) {
    }

    /**
     * Called at the end of {@link #tick}, after all shots have been handled.
     *
     * @param instance      the game instance.
     * @param level         the world level.
     * @param currentGameTick the current game tick.
     */
    protected void onTick(@NotNull GAME instance, @NotNull LEVEL level, long currentGameTick) {
    }

    /**
     * Recycles and clears all active shots.
     */
    public void clearAll() {
        // Recycles without stepping or calling onShotTick. The pool still keeps at most
        // MAX_POOL_SIZE of them.
        for (ActiveShot entry : this.activeShots) {
            recycleShot(entry.shot);
        }
        this.activeShots.clear();
    }

    public int getActiveCount() {
        return this.activeShots.size();
    }
}
