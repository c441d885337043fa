package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable-ish client-side rendering payload for anchored 3D box markers.
 *
 * <p>A box marker is represented by an axis-aligned bounding box stored directly
 * in world coordinates.
 *
 * <p>The marker has a lifetime measured in client ticks and can optionally fade out
 * over that lifetime. A fixed per-marker packed color is stored.
 */
public class BoxMarker {

    /** Axis-aligned bounds of the box in world space. */
    private final @NotNull AABB bounds;

    /** Total lifetime in client ticks. */
    private final int lifetime;

    /** Whether alpha should interpolate from 1 to 0 over lifetime. */
    private final boolean fading;

    /** Packed color for the marker faces. */
    private final int color;

    /** Remaining lifetime in client ticks. */
    private int remainingLife;

    /**
     * remainingLife starts at the full lifetime.
     */
    public BoxMarker(final @NotNull AABB _bounds,
                     final int _lifetime,
                     final boolean _fading,
                     final int _color) {
        this.bounds = _bounds;
        this.lifetime = _lifetime;
        this.fading = _fading;
        this.remainingLife = _lifetime;
        this.color = _color;
    }

    /**
     * The copy starts over with the full lifetime, not the remaining one.
     */
    public @NotNull BoxMarker withColor(final int _color) {
        return new BoxMarker(this.bounds, this.lifetime, this.fading, _color);
    }

    /** Creates a box marker spanning {@code _halfExtents} around {@code _center}. */
    public BoxMarker(final @NotNull Vec3 _center,
                     final @NotNull Vec3 _halfExtents,
                     final int _lifetime,
                     final boolean _fading,
                     final int _color) {
        // Example: centre (0, 64, 0) with half extents (1, 0.5, 1) gives a box from (-1, 63.5, -1)
        // to (1, 64.5, 1).
        this(new AABB(_center.subtract(_halfExtents), _center.add(_halfExtents)), _lifetime, _fading, _color);
    }

    /**
     * Reconstructs a box marker from a network buffer.
     *
     * <p>The box is read as two world-space corner points.
     *
     * @param _buf serialized buffer
     * @return decoded box marker
     */
    public static BoxMarker decode(final @NotNull FriendlyByteBuf _buf) {
        // Fields are read in the order encode writes them: min corner, max corner, lifetime, fade
        // flag, color. Both sides must change together.
        final Vec3 min = _buf.readVec3();
        final Vec3 max = _buf.readVec3();

        return new BoxMarker(
                new AABB(min, max),
                _buf.readInt(),
                _buf.readBoolean(),
                _buf.readInt()
        );
    }

    /**
     * Encodes this box marker into a network buffer.
     *
     * <p>The world-space bounds are emitted as two corner vectors together with timing,
     * fade, and color fields so the client can reconstruct a fully equivalent marker.
     *
     * @param _buf destination buffer
     */
    public void encode(final @NotNull FriendlyByteBuf _buf) {
        _buf.writeVec3(new Vec3(this.bounds.minX, this.bounds.minY, this.bounds.minZ));
        _buf.writeVec3(new Vec3(this.bounds.maxX, this.bounds.maxY, this.bounds.maxZ));
        _buf.writeInt(this.lifetime);
        _buf.writeBoolean(this.fading);
        _buf.writeInt(this.color);
    }

    /**
     * Consumes one client tick and reports whether the marker has expired.
     *
     * @return {@code true} once the lifetime has elapsed
     */
    public boolean isExpired() {
        // Post-decrement means the check uses the value before it is lowered. With a lifetime of 3
        // the calls return false, false, false, then true. Each call consumes a tick, so call it
        // once per tick.
        return this.remainingLife-- <= 0;
    }

    /**
     * Computes the current lifetime alpha for a fading marker.
     *
     * <p>Non-fading markers always report full opacity.
     *
     * @return alpha as the remaining fraction of the lifetime
     */
    public float getAlpha() {
        // Example: a lifetime of 20 after 5 expiry checks gives 15/20 = 0.75. After expiry
        // remainingLife is negative, and so is the alpha. A lifetime of 0 gives 0/0, which is NaN.
        return this.fading ? (float)this.remainingLife / (float)this.lifetime : 1.0F;
    }

    /** @return world-space bounds of the marker box. */
    public @NotNull AABB getBounds() {
        return this.bounds;
    }

    /** @return packed marker color. */
    public int getColor() {
        return this.color;
    }
}
