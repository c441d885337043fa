/*
 * Animates one widget property (a layout axis, the color, or the opacity) from its captured
 * current value to a target, after an optional delay. A factory captures the start value. start()
 * then installs a live blend object on the widget that recomputes from easedProgress whenever it
 * is read. advance(dt) moves time forward, writes opacity directly, and reports completion.
 * restore() writes the final value in place of the blend, and fireFinish runs the optional
 * callback.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PropertyTween {
   final @NotNull Widget<?> target;
   final @NotNull AnimatedProperty kind;
   private final @NotNull Easing easing;
   private final float duration;
   private float delayRemaining;
   private float elapsed;
   private @Nullable Runnable onFinish;
   private @Nullable PropertyValue fromValue;
   private @Nullable PropertyValue toValue;
   private @Nullable ColorValue fromColor;
   private @Nullable ColorValue toColor;
   private float fromOpacity;
   private float toOpacity;

   static @NotNull PropertyTween ofProperty(
      @NotNull Widget<?> target,
      @NotNull LayoutAxis property,
      @NotNull PropertyValue toValue,
      @NotNull Easing easing,
      float duration,
      float delay,
      @Nullable Runnable onFinish
   ) {
      PropertyTween tween = new PropertyTween(target, AnimatedProperty.of(property), easing, duration, delay, onFinish);
      PropertyValue current = target.getValue(property);
      // A tween already running on this property is frozen at its current value
      tween.fromValue = (current instanceof BlendedValue ? Insets.fixed(target.resolve(property)) : current);
      tween.toValue = toValue;
      return tween;
   }

   static @NotNull PropertyTween ofColor(
      @NotNull Widget<?> target, @NotNull ColorValue toColor, @NotNull Easing easing, float duration, float delay, @Nullable Runnable onFinish
   ) {
      PropertyTween tween = new PropertyTween(target, PropertyTween.AnimatedProperty.COLOR, easing, duration, delay, onFinish);
      ColorValue current = target.color;
      // A color that is mid-tween is resolved against the current theme and frozen as a fixed
      // color.
      tween.fromColor = current instanceof PropertyTween.BlendedColor ? ColorValue.of(current.resolve(Theme.getCurrent())) : current;
      tween.toColor = toColor;
      return tween;
   }

   static @NotNull PropertyTween ofOpacity(
      @NotNull Widget<?> target, float toOpacity, @NotNull Easing easing, float duration, float delay, @Nullable Runnable onFinish
   ) {
      PropertyTween tween = new PropertyTween(target, PropertyTween.AnimatedProperty.OPACITY, easing, duration, delay, onFinish);
      // Opacity is a plain float that advance writes directly, so no blend object is installed for
      // it.
      tween.fromOpacity = target.opacity;
      tween.toOpacity = toOpacity;
      return tween;
   }

   private PropertyTween(@NotNull Widget<?> target, @NotNull AnimatedProperty kind, @NotNull Easing easing, float duration, float delay, @Nullable Runnable onFinish) {
      this.target = target;
      this.kind = kind;
      this.easing = easing;
      // Negative duration and delay are clamped to 0; a zero duration makes easedProgress return 1
      // immediately.
      this.duration = Math.max(0.0F, duration);
      this.delayRemaining = Math.max(0.0F, delay);
      this.onFinish = onFinish;
   }

   /**
    * Must follow the factory, because the blend objects assert that their endpoints are set;
    * opacity has nothing to install here.
    */
   void start() {
      LayoutAxis property = this.kind.property();
      if (property != null) {
         this.target.setProperty(property, new PropertyTween.BlendedValue());
      } else if (this.kind == PropertyTween.AnimatedProperty.COLOR) {
         this.target.color = new PropertyTween.BlendedColor();
      }
   }

   /**
    * Returns false while the delay lasts. For example, with delay 0.1 and dt 0.15, delayRemaining
    * becomes -0.05 and elapsed starts at 0.05.
    */
   boolean advance(float dt) {
      if (this.delayRemaining > 0.0F) {
         this.delayRemaining -= dt;
         if (this.delayRemaining > 0.0F) {
            return false;
         }

         // Carry the overshoot of the delay into the elapsed time
         this.elapsed = -this.delayRemaining;
      } else {
         this.elapsed += dt;
      }

      if (this.kind == PropertyTween.AnimatedProperty.OPACITY) {
         this.target.opacity = Mth.lerp(this.easedProgress(), this.fromOpacity, this.toOpacity);
      }

      // With a zero duration, this is true on the first call after the delay.
      return this.elapsed >= this.duration;
   }

   /**
    * Replaces the blend object with the target value; for a layout axis or the color, it does so
    * only when the target was set.
    */
   void restore() {
      LayoutAxis property = this.kind.property();
      if (property != null && this.toValue != null) {
         this.target.setProperty(property, this.toValue);
      } else if (this.kind == PropertyTween.AnimatedProperty.COLOR && this.toColor != null) {
         this.target.color = this.toColor;
      } else if (this.kind == PropertyTween.AnimatedProperty.OPACITY) {
         this.target.opacity = this.toOpacity;
      }
   }

   void setOnFinish(@Nullable Runnable onFinish) {
      this.onFinish = onFinish;
   }

   void fireFinish() {
      if (this.onFinish != null) {
         this.onFinish.run();
      }
   }

   boolean hasProperty() {
      return this.kind.property() != null;
   }

   /**
    * Progress is clamped, so elapsed 0.3 over duration 0.2 yields the eased value of 1.
    */
   private float easedProgress() {
      return this.duration <= 0.0F ? 1.0F : this.easing.apply(Mth.clamp(this.elapsed / this.duration, 0.0F, 1.0F));
   }

   /**
    * Both endpoints are resolved against the theme on every call, so a theme change during the
    * tween is followed.
    */
   private final class BlendedColor implements ColorValue {
      @Override
      public int resolve(@NotNull Theme theme) {
         assert PropertyTween.this.fromColor != null && PropertyTween.this.toColor != null;

         return ColorValue.blend(
            PropertyTween.this.fromColor.resolve(theme), PropertyTween.this.toColor.resolve(theme), PropertyTween.this.easedProgress()
         );
      }

      @Override
      public String toString() {
         return PropertyTween.this.fromColor + " -> " + PropertyTween.this.toColor;
      }
   }

   /**
    * Both endpoint sizes are recomputed for the widget on each layout read, then interpolated with
    * the eased progress.
    */
   private final class BlendedValue implements PropertyValue {
      @Override
      public float computeSize(@NotNull Widget<?> widget, @NotNull LayoutAxis property) {
         assert PropertyTween.this.fromValue != null && PropertyTween.this.toValue != null;

         float from = PropertyTween.this.fromValue.computeSize(widget, property);
         float to = PropertyTween.this.toValue.computeSize(widget, property);
         return from + (to - from) * PropertyTween.this.easedProgress();
      }

      @Override
      public String toString() {
         return PropertyTween.this.fromValue
            + " -> "
            + PropertyTween.this.toValue
            + " ("
            + Math.round(PropertyTween.this.easedProgress() * 100.0F)
            + "%)";
      }
   }

   /**
    * of and property map by ordinal, so the leading constants must mirror LayoutAxis in the same
    * order. A constant whose ordinal is at or past the LayoutAxis count gets null from property().
    */
   static enum AnimatedProperty {
      X,
      Y,
      WIDTH,
      HEIGHT,
      COLOR,
      OPACITY;

      static @NotNull PropertyTween.AnimatedProperty of(@NotNull LayoutAxis property) {
         return values()[property.ordinal()];
      }

      @Nullable LayoutAxis property() {
         return this.ordinal() < LayoutAxis.values().length ? LayoutAxis.values()[this.ordinal()] : null;
      }
   }
}
