/*
 * Counts down a value that a match decrements once per unpaused tick, plays a warning sound to the
 * listed players once it reaches a threshold, and renders the remaining value as styled text. The
 * starting values are fixed at construction so that reset can restore them, while save and load
 * round-trip the current state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class Countdown {
   private final int initialTicks;
   private final int initialTotalTicks;
   private int ticksLeft;
   private int totalTicks;
   private int warningThreshold = 0;
   private boolean warningEnabled = false;

   public Countdown() {
      this.initialTicks = this.ticksLeft = 0;
      this.initialTotalTicks = this.totalTicks = 0;
   }

   /**
    * The total is 60 per minute plus the seconds, so (2, 30) gives 150; ticksLeft and both initial
    * fields start at that value.
    */
   public Countdown(int minutes, int seconds) {
      this.totalTicks = 60 * minutes;
      this.totalTicks += seconds;
      this.initialTicks = this.ticksLeft = this.totalTicks;
      this.initialTotalTicks = this.totalTicks;
   }

   public Countdown setWarningThreshold(int warningThreshold) {
      this.warningThreshold = warningThreshold;
      this.warningEnabled = true;
      return this;
   }

   /**
    * This restores the constructor values, not values that load last read in.
    */
   public void reset() {
      this.ticksLeft = this.initialTicks;
      this.totalTicks = this.initialTotalTicks;
   }

   public void tick(@Nonnull Game<?, ?, ?> match, @Nonnull List<UUID> playerUUIDs) {
      if (!match.isPaused()) {
         // Decrementing stops at 0. isRunning already reports false at 0.
         if (this.ticksLeft > 0) {
            this.ticksLeft--;
         }

         // The sound repeats on every unpaused tick at or below the threshold, including while the
         // count stays at 0.
         if (this.warningEnabled && this.ticksLeft <= this.warningThreshold) {
            InteractionRules.playSound(playerUUIDs, Sounds.matchTick);
         }
      }
   }

   /**
    * The id prefix lets several countdowns share one compound without key clashes; load must read
    * the same suffixes.
    */
   public void save(@Nonnull String id, @Nonnull FDSTagCompound compound) {
      compound.setInteger(id + "tc", this.ticksLeft);
      compound.setInteger(id + "tm", this.totalTicks);
      compound.setBoolean(id + "pt", this.warningEnabled);
      compound.setInteger(id + "stt", this.warningThreshold);
   }

   public void load(@Nonnull String id, @Nonnull FDSTagCompound compound) {
      this.ticksLeft = compound.getInteger(id + "tc");
      this.totalTicks = compound.getInteger(id + "tm");
      this.warningEnabled = compound.getBoolean(id + "pt");
      this.warningThreshold = compound.getInteger(id + "stt");
   }

   /**
    * The text turns red once ticksLeft is at or below warningThreshold, even when the warning was
    * never enabled, since the default threshold is 0.
    */
   public MutableComponent getTimeText() {
      return Component.literal(GuiRenderUtil.formatTime(this.getTicksLeft()))
         .withStyle(this.ticksLeft <= this.warningThreshold ? ChatFormatting.RED : ChatFormatting.WHITE)
         .withStyle(ChatFormatting.BOLD);
   }

   public void setTicksLeft(int ticksLeft) {
      this.ticksLeft = ticksLeft;
   }

   public boolean isRunning() {
      return this.ticksLeft > 0;
   }

   public int getElapsedTicks() {
      return this.totalTicks - this.ticksLeft;
   }

   public int getTicksLeft() {
      return this.ticksLeft;
   }

   /**
    * The result runs from 1.0 at the start down to 0.0; with 150 total and 75 left it returns 0.5.
    */
   public double getProgress() {
      return this.ticksLeft / (double)this.totalTicks;
   }
}
