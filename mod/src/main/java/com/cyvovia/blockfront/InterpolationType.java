package com.cyvovia.blockfront;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * An enumeration of interpolation methods for {@link PathMover}.
 * Each type provides a strategy for calculating the next position along a path.
 */
public enum InterpolationType {

  /**
   * Each constant binds its strategy as a method reference, so adding a type means adding a static
   * method with the Interpolator signature.
   */
  LINEAR(InterpolationType::linearInterpolation); // A standard linear interpolation

  @NotNull
  private final Interpolator interpolator;

  InterpolationType(@NotNull Interpolator interpolator) {
    this.interpolator = interpolator;
  }

  /**
   * Moves the current position of the {@link PathMover} towards its target waypoint.
   *
   * @param pathMover The {@link PathMover} to calculate for.
   * @param step The step amount (the mover's speed).
   * @return The new interpolated position as a {@link Vec3}.
   */
  @NotNull
  public static Vec3 linearInterpolation(@NotNull PathMover pathMover, float step) {
    final Vec3 start = pathMover.currentPosition;
    // getTargetPosition returns the waypoint being targeted, while the currentPosition field is
    // where the mover actually is.
    final Vec3 end = pathMover.getTargetPosition();
    return MathUtil.moveTowards(start, end, step);
  }

  /**
   * Executes the interpolation function for this type.
   *
   * @param pathMover The {@link PathMover} to calculate for.
   * @param step The step amount (the mover's speed).
   * @return The new interpolated position as a {@link Vec3}.
   */
  @NotNull
  public Vec3 interpolate(@NotNull PathMover pathMover, float step) {
    return this.interpolator.interpolate(pathMover, step);
  }

  /**
   * A functional interface that defines a method for interpolation logic.
   */
  @FunctionalInterface
  public interface Interpolator {
    @NotNull
    Vec3 interpolate(@NotNull PathMover pathMover, float step);
  }
}
