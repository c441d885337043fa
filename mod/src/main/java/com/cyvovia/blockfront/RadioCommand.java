package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base for timed radio commands (ambiance, airstrike, bombers, etc.).
 *
 * <p>Sub-classes implement the {@link #onStart}, {@link #onTick}, and {@link #onEnd}
 * hooks to define the actual gameplay effects.</p>
 */
public abstract class RadioCommand {
    @Nullable protected final ServerPlayer owner;
    protected int startDelay;
    protected int duration;
    /**
     * Guards onStart so it fires exactly once, on the first tick after the delay, even when
     * duration is zero or negative.
     */
    private boolean started = false;

    /**
     * @param owner      the player who issued the command, or {@code null} for
     *                   system-initiated commands
     * @param startDelay ticks to wait before the command activates
     * @param duration   total ticks the command should run once activated
     */
    public RadioCommand(@Nullable ServerPlayer owner, int startDelay, int duration) {
        this.owner = owner;
        this.startDelay = startDelay;
        this.duration = duration;
    }

    /**
     * Called once per server tick while the command is alive.
     *
     * <ol>
     *   <li>If the game is not in {@code GAME} phase → abort (return {@code false}).</li>
     *   <li>Count down the start delay; while it is non-zero, do nothing and
     *       return {@code true} (keep the command alive).</li>
     *   <li>On the first tick after the delay expires, call {@link #onStart} once.</li>
     *   <li>Each subsequent tick, decrement the duration; if it was already 0,
     *       call {@link #onEnd} and return {@code false} (command is done).</li>
     *   <li>Otherwise call {@link #onTick} and return {@code true}.</li>
     * </ol>
     */
    public boolean tick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> positions) {
        // Leaving the GAME phase ends the command at once without calling onEnd, so cleanup placed
        // in onEnd is skipped in that case.
        if (game.getPhase() != GamePhase.GAME) {
            return false;
        } else if (this.startDelay > 0) {
            // The tick that brings startDelay to zero still does nothing else. With startDelay 2,
            // onStart runs on the third tick.
            --this.startDelay;
        } else {
            if (!this.started) {
                this.started = true;
                this.onStart(level, game, positions);
            }

            // Post-decrement: with duration 3, onTick runs three times and onEnd runs on the
            // fourth active tick. A duration of 0 or less calls onStart and onEnd on the same
            // tick.
            if (this.duration-- <= 0) {
                this.onEnd(level, game, positions);
                return false;
            }

            this.onTick(level, game, positions);
        }

        return true;
    }

    /** Called once when the command activates (after the start delay). */
    abstract void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> positions);

    /** Called every tick while the command is active. */
    abstract void onTick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> positions);

    /** Called once when the command's duration has run out. */
    abstract void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> positions);

    /** Human-readable name for this command, or {@code null}. */
    @Nullable
    public abstract Component getCommandName();
}
