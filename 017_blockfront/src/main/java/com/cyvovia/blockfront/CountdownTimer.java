package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Counts down in whole steps, one per tick() call. Only remaining, total, hasThreshold and
 * threshold go over the wire; soundToggle and the initial values stay local.
 */
public final class CountdownTimer {
    private final int initialRemaining;
    private final int initialTotal;
    private int remaining;
    private int total;
    private int threshold = 0;
    private boolean hasThreshold = false;
    private boolean soundToggle = false;

    /**
     * Default constructor (no countdown initially).
     */
    public CountdownTimer() {
        this.remaining = 0;
        this.total = 0;
        this.initialRemaining = 0;
        this.initialTotal = 0;
    }

    /**
     * Creates a timer with min:sec initial countdown.
     * @param min Minutes.
     * @param sec Seconds.
     */
    public CountdownTimer(int min, int sec) {
        // Total is minutes times 60 plus seconds: (2, 30) gives 150. Negative or oversized inputs
        // are not rejected.
        this.total = min * 60;
        this.total += sec;
        this.remaining = this.total;
        this.initialRemaining = this.total;
        this.initialTotal = this.total;
    }

    /**
     * Sets the warning threshold in seconds and returns this.
     * @param threshold Threshold in seconds.
     * @return This timer.
     */
    public CountdownTimer withThreshold(int threshold) {
        this.threshold = threshold;
        this.hasThreshold = true;
        return this;
    }

    /**
     * Restarts the countdown from initial values.
     */
    public void restart() {
        this.remaining = this.initialRemaining;
        this.total = this.initialTotal;
    }

    /**
     * Counts down by one and plays warning sounds if a threshold is set and reached.
     * @param players Set of player UUIDs for sounds.
     */
    public void tick(@NotNull Set<UUID> players) {
        // Remaining stops falling at 0.
        if (this.remaining > 0) {
            this.remaining--;
        }
        // Once at or below the threshold, a sound plays on every tick, alternating between the two
        // sounds. Because remaining holds at 0, this keeps going after the timer finishes.
        if (this.hasThreshold && this.remaining <= this.threshold) {
            playSound(players, this.soundToggle);
            this.soundToggle = !this.soundToggle;
        }
    }

    /**
     * Plays a random pitched sound for warnings.
     * @param players Players to hear.
     * @param soundChoice true for one sound, false for another.
     */
    public static void playSound(@NotNull Set<UUID> players, boolean soundChoice) {
        DeferredHolder<SoundEvent, SoundEvent> soundEvent;
        if (soundChoice) {
            soundEvent = Sounds.TIMER_TICK;
        } else {
            soundEvent = Sounds.TIMER_TOCK;
        }

        // The pitch falls between 0.9 and 1.1, so repeated warnings do not sound identical.
        float pitch = 0.9F + ThreadLocalRandom.current().nextFloat() * 0.2F;
        GameUtils.playSoundToPlayers(players, soundEvent.get(), SoundSource.MASTER, 1.0F, pitch);
    }

    /**
     * Creates a styled label for current time.
     * @return Mutable component with formatted time, highlighted when at or below the threshold.
     */
    public MutableComponent createLabel() {
        // Unlike tick(), this check ignores hasThreshold. With the default threshold of 0, any
        // timer turns highlighted once remaining reaches 0 or below.
        return Component.literal(ThemeColors.formatTime(this.getRemaining()))
                .withColor(this.remaining <= this.threshold ? 16765813 : 16777215);
    }

    /**
     * Sets remaining time directly.
     * @param remaining Remaining seconds.
     */
    public void setRemaining(int remaining) {
        // Total is left unchanged, so getElapsed() and getProgress() still measure against the old
        // total.
        this.remaining = remaining;
    }

    /**
     * @return true if remaining > 0.
     */
    public boolean isActive() {
        return this.remaining > 0;
    }

    /**
     * @return true if time is up.
     */
    public boolean isFinished() {
        return this.remaining <= 0;
    }

    /**
     * @return Elapsed seconds.
     */
    public int getElapsed() {
        // With a total of 150 and 100 remaining, this gives 50. It reaches total when
        // remaining sits at 0.
        return this.total - this.remaining;
    }

    /**
     * @return Remaining seconds.
     */
    public int getRemaining() {
        return this.remaining;
    }

    /**
     * @return Remaining fraction of the total.
     */
    public double getProgress() {
        // Floating-point division: a total of 0, as from the no-argument constructor, yields NaN
        // instead of throwing.
        return (double) this.remaining / this.total;
    }

    /**
     * Reads timer data from buffer.
     * @param buf Byte buffer.
     * @throws IOException on read error.
     */
    public void read(@NotNull ByteBuf buf) throws IOException {
        // The field order must match write(). Restart still goes back to the values set at
        // construction, not to the values read here.
        this.remaining = buf.readInt();
        this.total = buf.readInt();
        this.hasThreshold = IPacket.readBoolean(buf);
        this.threshold = buf.readInt();
    }

    /**
     * Writes timer data to buffer.
     * @param buf Byte buffer.
     * @throws IOException on write error.
     */
    public void write(@NotNull ByteBuf buf) throws IOException {
        buf.writeInt(this.remaining);
        buf.writeInt(this.total);
        IPacket.writeBoolean(buf, this.hasThreshold);
        buf.writeInt(this.threshold);
    }
}
