package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves a position along a defined path of multiple points. This is useful for objects that need to travel
 * a specific route rather than from a start to an end point directly. It supports different movement speeds
 * and can loop back on itself when it reaches the end.
 */
public class PathMover {

  // Defines the codec for serializing and deserializing Minecraft's Vec3 class.
  @NotNull
  private static final Codec<Vec3> VEC3_CODEC = RecordCodecBuilder.create(instance ->
      instance.group(
          Codec.DOUBLE.fieldOf("x").forGetter(v -> v.x),
          Codec.DOUBLE.fieldOf("y").forGetter(v -> v.y),
          Codec.DOUBLE.fieldOf("z").forGetter(v -> v.z)
      ).apply(instance, Vec3::new)
  );

  /**
   * Every field is required. Positions are replayed through addPosition, so the first point also
   * becomes the starting position.
   */
  @NotNull
  public static final Codec<PathMover> CODEC = RecordCodecBuilder.create(instance ->
      instance.group(
          VEC3_CODEC.listOf().fieldOf("positions").forGetter(i -> i.positions),
          Codec.FLOAT.fieldOf("speed").forGetter(PathMover::getSpeed),
          Codec.INT.fieldOf("startTime").forGetter(PathMover::getStartTime),
          Codec.INT.fieldOf("finishTime").forGetter(PathMover::getFinishTime),
          Codec.BOOL.fieldOf("reverseOnEnd").forGetter(PathMover::isReverseOnEnd)
      ).apply(instance, (positions, speed, startTime, finishTime, reverseOnEnd) -> {
        PathMover pathMover = new PathMover();
        for (Vec3 position : positions) {
          pathMover.addPosition(position);
        }
        pathMover.setSpeed(speed);
        pathMover.setStartTime(startTime);
        pathMover.setFinishTime(finishTime);
        pathMover.setReverseOnEnd(reverseOnEnd);
        return pathMover;
      })
  );

  @NotNull
  public List<Vec3> positions = new ObjectArrayList<>();

  @NotNull
  public Vec3 currentPosition = Vec3.ZERO;

  @NotNull
  public Vec3 lastPosition = Vec3.ZERO;

  /**
   * Index of the waypoint currently being targeted, not the last one passed.
   */
  public int index = 0;
  public float speed;

  // Countdown timers for pausing the mover at the start or end of a route.
  public int startDelay = 0;
  /**
   * startDelay and finishDelay count down each update. startTime and finishTime are the values
   * they are reloaded with.
   */
  public int finishDelay = 0;
  public int startTime = 0;
  public int finishTime = 0;

  // Whether the mover should travel backwards through the points after reaching the end.
  public boolean reverseOnEnd = false;
  private boolean reversing = false;
  @NotNull
  private InterpolationType interpolator = InterpolationType.LINEAR;

  /**
   * Sets the interpolation type for the mover.
   */
  public void setInterpolator(@NotNull InterpolationType type) {
    this.interpolator = type;
  }

  /**
   * Checks if the mover will automatically reverse at the end of its path.
   */
  public boolean isReverseOnEnd() {
    return this.reverseOnEnd;
  }

  /**
   * Sets whether the mover should automatically reverse at the end of its path.
   */
  public void setReverseOnEnd(boolean reverseOnEnd) {
    this.reverseOnEnd = reverseOnEnd;
  }

  /**
   * Adds a new waypoint to the path.
   *
   * <p>The first point added will also set the mover's initial start position.</p>
   *
   * @param pos The position vector of the new waypoint.
   */
  public void addPosition(@NotNull Vec3 pos) {
    // If this is the very first point, set the mover's starting position to match it.
    if (this.currentPosition.equals(Vec3.ZERO)) {
      this.lastPosition = pos;
      this.currentPosition = pos;
    }
    this.positions.add(pos);
  }

  /**
   * Gets the current movement speed.
   */
  public float getSpeed() {
    return this.speed;
  }

  /**
   * Sets the movement speed.
   */
  public void setSpeed(float speed) {
    this.speed = speed;
  }

  /**
   * Finds the waypoint preceding the current target in the direction of travel.
   *
   * @return The adjacent {@link Vec3}, or null if there are no positions.
   */
  @Nullable
  public Vec3 getAdjacentPosition() {
    if (this.positions.isEmpty()) {
      return null;
    }
    if (this.reversing) {
      // When reversing begins, index is set to size-2 at most, so index+1 stays within the list.
      return this.positions.get(this.index + 1);
    }
    // If we're at the start of a non-reversing path, wrap around to the last point.
    if (this.index <= 0) {
      // Without reversal the path is a loop, so the point before the first one is the last.
      return this.positions.getLast();
    }
    return this.positions.get(this.index - 1);
  }

  /**
   * Gets the coordinates of the waypoint the mover is currently targeting.
   *
   * @return The {@link Vec3} of the targeted waypoint, or {@link Vec3#ZERO} if no path is defined.
   */
  public Vec3 getTargetPosition() {
    if (this.positions.isEmpty()) {
      return Vec3.ZERO;
    }
    return this.positions.get(this.index);
  }

  /**
   * Checks if the mover is currently paused by a start or finish delay.
   *
   * @return True if either delay timer is active, false otherwise.
   */
  public boolean isDelayed() {
    return this.startDelay > 0 || this.finishDelay > 0;
  }

  /**
   * Moves the target index to the next point in the path, handling wrap-around or reversal.
   */
  public void advance() {
    if (this.reverseOnEnd) {
      if (this.reversing) {
        // When going back, decrement the index.
        this.index--;
        // Once we reach the beginning, stop reversing.
        if (this.index < 0) {
          this.index = 0;
          this.lastPosition = this.currentPosition;
          this.startDelay = this.startTime;
          this.reversing = false;
        }
      } else {
        // When going forward, increment the index.
        this.index++;
        // Once we reach the end, start reversing.
        if (this.index >= this.positions.size()) {
          // The last point has just been reached, so the next target is the second-to-last. For
          // example, with 4 points an index of 4 becomes 2.
          this.index = this.positions.size() - 2;
          this.reversing = true;
          this.lastPosition = this.currentPosition;
          // Pause at the far end for finishTime updates before heading back.
          this.finishDelay = this.finishTime;
        }
      }
    } else {
      // If not reversing, simply increment the index.
      this.index++;
      // If we reach the end, reset to the beginning of the path.
      if (this.index >= this.positions.size()) {
        this.index = 0;
        // The mover jumps straight to the first point rather than travelling back to it.
        // lastPosition is set equal to it so interpolation does not draw that jump.
        this.currentPosition = this.positions.get(this.index);
        this.lastPosition = this.currentPosition;
        this.finishDelay = this.finishTime;
        this.startDelay = this.startTime;
      }
    }
  }

  /**
   * Calculates the new position based on speed and interpolation.
   */
  public void updatePosition() {
    // If delays are active, count them down before moving.
    if (this.startDelay-- > 0 || this.finishDelay-- > 0) {
      // With post-decrement, a delay of N skips exactly N calls. finishDelay only counts down once
      // startDelay has run out. Both keep decrementing below zero, which isDelayed treats as not
      // delayed.
      return;
    }

    // The old position is saved before moving so getInterpolatedPosition can blend across this
    // step.
    this.lastPosition = this.currentPosition;
    this.currentPosition = this.interpolator.interpolate(this, this.speed);

    // If we have reached the current target, advance to the next one.
    if (this.currentPosition.distanceTo(this.getTargetPosition()) <= 0.0D) {
      // The mover advances only when it lands exactly on the target, so the step must be able to
      // reach the waypoint exactly.
      this.advance();
    }
  }

  /**
   * Checks if the current target is the last waypoint in the direction of travel.
   *
   * @return True if the target is the last waypoint, false otherwise.
   */
  public boolean isFinished() {
    // If reversing, finished means returning to the start.
    // If not reversing, finished means reaching the end of the list.
    return this.reversing ? this.index <= 0 : this.index >= this.positions.size() - 1;
  }

  /**
   * Resets the {@link PathMover} to its initial state.
   * Sets index to 0, clears delays, and returns position to the start of the path.
   */
  public void reset() {
    // Clears both delays and the direction, so a reset mover starts moving immediately.
    this.index = 0;
    this.startDelay = 0;
    this.finishDelay = 0;
    this.reversing = false;

    if (!this.positions.isEmpty()) {
      final Vec3 startPos = this.positions.getFirst();
      this.currentPosition = startPos;
      this.lastPosition = startPos;
    } else {
      this.currentPosition = Vec3.ZERO;
      this.lastPosition = Vec3.ZERO;
    }
  }

  /**
   * Gets the mover's position, smoothly interpolated between render frames.
   * This prevents stuttering visual effects by blending the last known position
   * with the newly calculated one.
   *
   * @param tick The partial tick time (0.0 to 1.0) since the last tick.
   * @return The smoothly interpolated position for rendering.
   */
  public Vec3 getInterpolatedPosition(float tick) {
    return MathUtil.lerpVec3(this.currentPosition, this.lastPosition, tick);
  }

  public int getStartTime() {
    return this.startTime;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public int getFinishTime() {
    return finishTime;
  }

  public void setFinishTime(int finishTime) {
    this.finishTime = finishTime;
  }

  /**
   * Deserializes this mover's state from a network buffer.
   *
   * @param bb The {@link ByteBuf} to read from.
   * @throws IOException If a read error occurs.
   */
  public void readFrom(@NotNull ByteBuf bb) throws IOException {
    this.positions.clear();

    int count = bb.readInt();
    // Each position takes three doubles, which is 24 bytes. This rejects counts the buffer cannot
    // hold before reading any of them; for example, 100 readable bytes allow at most 4 positions.
    if (count > bb.readableBytes() / (Double.BYTES * 3)) {
      throw new IOException("Position count " + count + " exceeds the readable bytes of the buffer");
    }
    for (int i = 0; i < count; i++) {
      this.addPosition(new Vec3(bb.readDouble(), bb.readDouble(), bb.readDouble()));
    }

    this.setSpeed(bb.readFloat());
    this.setStartTime(bb.readInt());
    this.setFinishTime(bb.readInt());
    // The boolean is read with the same helper that writeTo uses, so the encodings match.
    this.setReverseOnEnd(IPacket.readBoolean(bb));
  }

  /**
   * Serializes this mover's state into a network buffer.
   *
   * @param bb The {@link ByteBuf} to write to.
   * @throws IOException If a write error occurs.
   */
  public void writeTo(@NotNull ByteBuf bb) throws IOException {
    // Field order and types must stay identical to readFrom, or every field after the change will
    // be misread.
    bb.writeInt(this.positions.size());

    for (Vec3 pos : this.positions) {
      bb.writeDouble(pos.x);
      bb.writeDouble(pos.y);
      bb.writeDouble(pos.z);
    }

    bb.writeFloat(this.getSpeed());
    bb.writeInt(this.getStartTime());
    bb.writeInt(this.getFinishTime());
    IPacket.writeBoolean(bb, this.isReverseOnEnd());
  }
}
