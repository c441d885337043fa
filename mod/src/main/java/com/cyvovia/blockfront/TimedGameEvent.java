/*
 * Base for game events that wait a delay, then run for a duration, driven by repeated tick calls
 * whose result says whether the event is still running. Subclasses supply start, update and end
 * hooks and a display name that may be null.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public abstract class TimedGameEvent {
    @Nullable
    protected final ServerPlayer owner;
    protected int delayTicks;
    protected int durationTicks;
    private boolean started = false;

    public TimedGameEvent(@Nullable ServerPlayer owner, int delayTicks, int durationTicks) {
        this.owner = owner;
        this.delayTicks = delayTicks;
        this.durationTicks = durationTicks;
    }

    public boolean tick(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> players) {
        // Outside the GAME phase tick returns false at once, touching neither counter, the same
        // result as a finished event.
        if (game.getPhase() != GamePhase.GAME) {
            return false;
        }

        // Each delay tick only counts down; with a delay of 2 the third tick is the first to start
        // the event.
        if (this.delayTicks > 0) {
            this.delayTicks--;
            return true;
        }

        // started keeps onStart to one call, though this point is reached on every tick after the
        // delay.
        if (!this.started) {
            this.started = true;
            this.onStart(level, game, players);
        }

        // The old value is compared before the decrement: a duration of 3 gives three onUpdate
        // ticks and onEnd on the fourth, while 0 runs onStart and onEnd in the same call.
        if (this.durationTicks-- <= 0) {
            this.onEnd(level, game, players);
            return false;
        }

        this.onUpdate(level, game, players);
        return true;
    }

    abstract void onStart(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> players);

    abstract void onUpdate(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> players);

    abstract void onEnd(@NotNull Level level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> players);

    @Nullable
    abstract public Component getDisplayName();
}
