/*
 * A countdown that a caller steps once per tick(), counting ticksLeft down to zero and reporting
 * its state as text, elapsed count, progress or running/expired flags. Once setWarningThreshold is
 * on and the count is at or below the threshold, every tick() plays a sound to the given players,
 * alternating between two sounds. encode and decode carry the live count, total and warning
 * settings over a buffer, while reset restores the values fixed at construction.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.ColorReferences;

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

public final class CountdownTimer {

    private final int initialTicks;
    private final int maxTicks;
    private int ticksLeft;
    private int totalTicks;
    private int warningThreshold;
    private boolean warningEnabled;
    private boolean soundToggle;

    public CountdownTimer() {
        this.warningThreshold = 0;
        this.warningEnabled = false;
        this.soundToggle = false;
        this.ticksLeft = 0;
        this.totalTicks = 0;
        this.initialTicks = 0;
        this.maxTicks = 0;
    }

    public CountdownTimer(int minutes, int seconds) {
        this.warningThreshold = 0;
        this.warningEnabled = false;
        this.soundToggle = false;
        // Minutes are folded into the total at 60 each, so (2, 30) gives 150.
        this.totalTicks = 60 * minutes;
        this.totalTicks += seconds;
        this.ticksLeft = this.totalTicks;
        this.initialTicks = this.totalTicks;
        this.maxTicks = this.totalTicks;
    }

    public CountdownTimer setWarningThreshold(int threshold) {
        this.warningThreshold = threshold;
        this.warningEnabled = true;
        return this;
    }

    /**
     * Restores from the final fields, which decode never changes, so it also undoes any totals a
     * decoded packet set.
     */
    public void reset() {
        this.ticksLeft = this.initialTicks;
        this.totalTicks = this.maxTicks;
    }

    public void tick(@NotNull Set<UUID> players) {
        // Decrements while above zero, so the count settles at 0.
        if (this.ticksLeft > 0) {
            this.ticksLeft--;
        }

        // Runs after the decrement and keeps firing every call while at or below the threshold,
        // even once the count has settled at 0.
        if (this.warningEnabled && this.ticksLeft <= this.warningThreshold) {
            playCountdownSound(players, this.soundToggle);
            this.soundToggle = !this.soundToggle;
        }
    }

    public static void playCountdownSound(@NotNull Set<UUID> players, boolean tock) {
        DeferredHolder<SoundEvent, SoundEvent> holder = tock ? Sounds.matchTock : Sounds.matchTick;
        // Pitch is drawn from 0.9 up to 1.1.
        float pitch = 0.9f + ThreadLocalRandom.current().nextFloat() * 0.2f;

        InteractionRules.playSound(players, holder.get(), SoundSource.MASTER, 1.0f, pitch);
    }

    public MutableComponent getTimerText() {
        return Component.literal(GuiRenderUtil.formatTime(this.getTicksLeft()))
                .withColor(this.ticksLeft <= this.warningThreshold ? ColorReferences.COLOR_STOPWATCH : ColorReferences.COLOR_WHITE);
    }

    /** The timer text, under the name the HUD labels use. */
    public MutableComponent getText() {
        return this.getTimerText();
    }

    public void setTicksLeft(int ticksLeft) {
        this.ticksLeft = ticksLeft;
    }

    public boolean isRunning() {
        return this.ticksLeft > 0;
    }

    public boolean isExpired() {
        return this.ticksLeft <= 0;
    }

    public int getElapsedTicks() {
        // With a total of 150 and 40 left this gives 110.
        return this.totalTicks - this.ticksLeft;
    }

    public int getTicksLeft() {
        return this.ticksLeft;
    }

    public double getProgress() {
        // This is a double division, so a total of 0 yields NaN or infinity rather than an
        // exception.
        return (double) this.ticksLeft / this.totalTicks;
    }

    public void decode(@NotNull ByteBuf buffer) throws IOException {
        // Fields are read in the same order encode writes them; soundToggle is not sent.
        this.ticksLeft = buffer.readInt();
        this.totalTicks = buffer.readInt();
        this.warningEnabled = IPacket.readBoolean(buffer);
        this.warningThreshold = buffer.readInt();
    }

    public void encode(@NotNull ByteBuf buffer) throws IOException {
        buffer.writeInt(this.ticksLeft);
        buffer.writeInt(this.totalTicks);
        IPacket.writeBoolean(buffer, this.warningEnabled);
        buffer.writeInt(this.warningThreshold);
    }
}
