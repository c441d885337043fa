/*
 * Models an on-screen message of one or more text lines that counts down in ticks while animating
 * an alpha value. Each tick decrements the counter, saves the previous alpha and steps alpha
 * toward a target, so getAlpha can interpolate between the two. setStyle optionally attaches a
 * world anchor and colours, and setText, setLines and reset restart or end the countdown.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FadingMessage {
   public static final int FIRST_LINE_HEIGHT = 13;
   public static final int LINE_SPACING = 9;
   public static final int LARGE_HEIGHT = 23;
   private static final float FADE_IN_SPEED = 0.35F;
   private static final float FADE_OUT_SPEED = 0.5F;
   private static final float VISIBLE_THRESHOLD = 0.95F;
   private int ticksLeft;
   @NotNull
   private List<Component> lines;
   @Nullable
   private final String key;
   @Nullable
   private Vec3 anchor = null;
   /**
    * 16777215 is 0xFFFFFF; the background uses the same default.
    */
   private int textColor = 16777215;
   private int backgroundColor = 16777215;
   private float alpha = 1.0F;
   private float previousAlpha = 1.0F;
   private boolean expired;

   public FadingMessage(@NotNull Component line, int ticksLeft, boolean animated, @Nullable String key) {
      this(List.of(line), ticksLeft, animated, key);
   }

   public FadingMessage(@NotNull List<Component> lines, int ticksLeft, boolean animated, @Nullable String key) {
      this.ticksLeft = ticksLeft;
      this.lines = List.copyOf(lines);
      this.key = key;
      // Non-animated messages start both alpha fields at 0 instead of 1.
      if (!animated) {
         this.alpha = 0.0F;
         this.previousAlpha = 0.0F;
      }
   }

   @NotNull
   public FadingMessage setStyle(@Nullable Vec3 anchor, int textColor, int backgroundColor) {
      this.anchor = anchor;
      this.textColor = textColor;
      this.backgroundColor = backgroundColor;
      return this;
   }

   @Nullable
   public Vec3 getAnchor() {
      return this.anchor;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public int getBackgroundColor() {
      return this.backgroundColor;
   }

   /**
    * Example: three lines give 13 + 2 * 9 = 31; an empty list gives 13 - 9 = 4.
    */
   public int getHeight() {
      return FIRST_LINE_HEIGHT + (this.lines.size() - 1) * LINE_SPACING;
   }

   public float getAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.alpha, this.previousAlpha, partialTick);
   }

   public boolean isExpired() {
      return this.expired;
   }

   public boolean tick() {
      // Tests before decrementing: with ticksLeft 2, the first two ticks stay live and the third
      // sets expired, leaving ticksLeft at -1.
      this.expired = this.ticksLeft-- <= 0;
      this.previousAlpha = this.alpha;
      // While live, alpha is stepped toward 0 with step 0.35; once expired it is stepped toward 1
      // with step 0.5.
      this.alpha = PositionHelper.stepTowards(this.alpha, this.expired ? 1.0F : 0.0F, this.expired ? FADE_OUT_SPEED : FADE_IN_SPEED);
      // True only after expiry and once alpha has reached at least 0.95.
      return this.expired && this.alpha >= VISIBLE_THRESHOLD;
   }

   public void setText(@NotNull Component text, int ticksLeft) {
      this.setLines(List.of(text), ticksLeft);
   }

   public void setLines(@NotNull List<Component> lines, int ticksLeft) {
      this.lines = List.copyOf(lines);
      this.ticksLeft = ticksLeft;
   }

   /**
    * Zero makes the next tick mark the message expired.
    */
   public void reset() {
      this.ticksLeft = 0;
   }

   public int getTicksLeft() {
      return this.ticksLeft;
   }

   @NotNull
   public List<Component> getLines() {
      return this.lines;
   }

   @Nullable
   public String getKey() {
      return this.key;
   }
}
