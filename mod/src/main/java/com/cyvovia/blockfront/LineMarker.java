package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable-ish client-side rendering payload for anchored line markers.
 *
 * <p>A line marker is represented as a single world-space segment between two points.
 *
 * <p>The marker tracks a remaining lifetime in client ticks and can optionally fade out
 * over that lifetime. A fixed per-marker packed color is stored.
 */
public class LineMarker {

    /** World-space segment start. */
    private final @NotNull Vec3 start;

    /** World-space segment end. */
    private final @NotNull Vec3 end;

    /** Total lifetime in client ticks. */
    private final int lifetime;

    /** Whether alpha should interpolate from 1 to 0 over lifetime. */
    private final boolean fading;

    /** Packed color for this marker. */
    private final int color;

    /** Remaining lifetime in client ticks. */
    private int remainingLife;

    public LineMarker(final @NotNull Vec3 start,
                      final @NotNull Vec3 end,
                      final int _lifetime,
                      final boolean _fading,
                      final int _color) {
        this.start = start;
        this.end = end;
        this.lifetime = _lifetime;
        this.fading = _fading;
        // remainingLife starts at the full lifetime.
        this.remainingLife = _lifetime;
        this.color = _color;
    }

    /**
     * The copy starts over with the full lifetime, not the remaining one.
     */
    public @NotNull LineMarker withColor(final int _color) {
        return new LineMarker(this.start, this.end, this.lifetime, this.fading, _color);
    }

    /**
     * Reconstructs a marker from a network buffer.
     *
     * @param _buf serialized buffer
     * @return decoded line marker
     */
    public static @NotNull LineMarker decode(final @NotNull FriendlyByteBuf _buf) {
        // Fields are read in the order encode writes them: start, end, lifetime, fade flag, color.
        // Both sides must change together.
        return new LineMarker(
                _buf.readVec3(),
                _buf.readVec3(),
                _buf.readInt(),
                _buf.readBoolean(),
                _buf.readInt()
        );
    }

    /**
     * Encodes this marker into a network buffer.
     *
     * @param _buf destination buffer
     */
    public void encode(final @NotNull FriendlyByteBuf _buf) {
        _buf.writeVec3(this.start);
        _buf.writeVec3(this.end);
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
        // Post-decrement means a lifetime of 3 returns false three times and then true. Each call
        // consumes a tick, so call it once per tick.
        return this.remainingLife-- <= 0;
    }

    /**
     * Computes the current lifetime alpha for a fading marker.
     *
     * @return alpha as the remaining fraction of the lifetime
     */
    public float getAlpha() {
        // Example: a lifetime of 10 after 4 checks gives 0.6. Past expiry the alpha turns
        // negative, and a lifetime of 0 gives NaN.
        return this.fading ? (float) this.remainingLife / (float) this.lifetime : 1.0f;
    }

    /** @return world-space segment start. */
    public @NotNull Vec3 getStart() {
        return this.start;
    }

    /** @return world-space segment end. */
    public @NotNull Vec3 getEnd() {
        return this.end;
    }

    /** @return packed color for this marker. */
    public int getColor() {
        return this.color;
    }
}
