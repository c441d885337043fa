/*
 * Collects animation targets for one widget and turns them into property tweens that share one
 * easing, start delay and duration. The setters only record values: layout edges go in an array
 * indexed by LayoutAxis ordinal, a colour anchor goes in its own field, and a target opacity uses
 * NaN to mean unset. start() builds one tween per recorded target in a fixed order (edges in axis
 * order, then colour, then opacity) and puts the completion callback on the last one. It then
 * hands the tweens to the owner's overlay, or restores and finishes each one at once when the
 * owner has no overlay.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TweenBuilder {
  @NotNull private final Widget<?> owner;
  @NotNull private final Easing easing;
  private final float startDelay;
  /**
   * One slot per LayoutAxis, indexed by ordinal, where null means that edge is not animated;
   * setting the same axis twice keeps only the last value.
   */
  private final @NotNull PropertyValue[] boundsByEdge = new PropertyValue[LayoutAxis.values().length];
  /**
   * Stays 0 unless setDuration is called, and that value is passed to every tween.
   */
  private float duration;
  @Nullable private Runnable onComplete;
  @Nullable private ColorValue anchor;
  /**
   * NaN marks that no opacity tween was requested; start() tests it with Float.isNaN because NaN
   * never compares equal to itself.
   */
  private float targetOpacity = Float.NaN;

  TweenBuilder(@NotNull Widget<?> owner, @NotNull Easing easing, float startDelay) {
    this.owner = owner;
    this.easing = easing;
    this.startDelay = startDelay;
  }

  public @NotNull TweenBuilder setX(@NotNull PropertyValue value) { return setEdge(LayoutAxis.X, value); }

  public @NotNull TweenBuilder setY(@NotNull PropertyValue value) { return setEdge(LayoutAxis.Y, value); }

  public @NotNull TweenBuilder setWidth(@NotNull PropertyValue value) { return setEdge(LayoutAxis.WIDTH, value); }

  public @NotNull TweenBuilder setHeight(@NotNull PropertyValue value) { return setEdge(LayoutAxis.HEIGHT, value); }

  /**
   * The float setters wrap the number, as an offset for X and Y and as a fixed size for width and
   * height.
   */
  public @NotNull TweenBuilder setX(float value) { return setX(Insets.offset(value)); }

  public @NotNull TweenBuilder setY(float value) { return setY(Insets.offset(value)); }

  public @NotNull TweenBuilder setWidth(float value) { return setWidth(Insets.fixed(value)); }

  public @NotNull TweenBuilder setHeight(float value) { return setHeight(Insets.fixed(value)); }

  public @NotNull TweenBuilder setEdge(@NotNull LayoutAxis axis, @NotNull PropertyValue value) {
    this.boundsByEdge[axis.ordinal()] = value;
    return this;
  }

  public @NotNull TweenBuilder setAnchor(@NotNull ColorValue anchor) {
    this.anchor = anchor;
    return this;
  }

  public @NotNull TweenBuilder setAnchor(@NotNull ThemeColor themeAnchor) {
    return setAnchor(ColorValue.fromTheme(themeAnchor));
  }

  public @NotNull TweenBuilder setAlpha(float to) {
    this.targetOpacity = to;
    return this;
  }

  public @NotNull TweenBuilder setDuration(float seconds) {
    this.duration = seconds;
    return this;
  }

  public @NotNull TweenBuilder setOnComplete(@NotNull Runnable onComplete) {
    this.onComplete = onComplete;
    return this;
  }

  /**
   * Creates a tween for every configured property with the shared parameters. The optional
   * completion callback is attached to the last created tween. Without an overlay on the owner,
   * each tween is restored and finished right away.
   */
  public void start() {
    List<PropertyTween> properties = new ObjectArrayList<>(2);
    for (final LayoutAxis axis : LayoutAxis.values()) {
      final PropertyValue bound = this.boundsByEdge[axis.ordinal()];
      if (bound != null) {
        // Each tween is created without a finish callback; start() later attaches the group
        // callback to the last one only.
        properties.add(PropertyTween.ofProperty(
                this.owner, axis, bound,
                this.easing, this.startDelay,
                this.duration, null
        ));
      }
    }
    if (this.anchor != null) {
      properties.add(PropertyTween.ofColor(
              this.owner, this.anchor,
              this.easing, this.startDelay,
              this.duration, null
      ));
    }
    if (!Float.isNaN(this.targetOpacity)) {
      properties.add(PropertyTween.ofOpacity(
              this.owner, this.targetOpacity,
              this.easing, this.startDelay,
              this.duration, null
      ));
    }
    // When nothing was configured, start() returns early and the completion callback never runs.
    if (properties.isEmpty()) return;
    // the group's completion callback goes on the last tween
    properties.getLast().setOnFinish(this.onComplete);

    // The overlay is looked up once. Without one, each tween gets restore() and then fireFinish()
    // in list order, so the callback on the last tween fires after the others have finished.
    NotificationOverlay notif = this.owner.getOverlay();
    for (PropertyTween property : properties) {
      if (notif != null) {
        notif.addAnimation(property);
        continue;
      }
      property.restore();
      property.fireFinish();
    }
  }
}
