/*
 * A scrolling container that shifts its children along one axis and paints its own thumb over
 * them. Wheel scrolling, thumb drags and optional click-to-snap all write targetOffset, and render
 * eases offset toward it each frame. The offset then feeds getChildOffsetX/Y, which shift the
 * children, and thumbOffset, which places the thumb. Content size is measured from the children on
 * every call, so maxScroll and the thumb follow layout changes without stored state.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScrollBar extends Widget<ScrollBar> {
    private static final float DEFAULT_WHEEL_SPEED = 24.0F;
    private static final float DEFAULT_SMOOTHING = 18.0F;
    private static final float DEFAULT_PRESET_SMOOTHING = 3.65F;
    @NotNull
    private Orientation orientation = Orientation.VERTICAL;
    private float wheelSpeed = DEFAULT_WHEEL_SPEED;
    private float smoothing = DEFAULT_SMOOTHING;
    @NotNull
    private ScrollBarStyle style = ScrollBarStyle.create();
    /**
     * offset is the displayed scroll distance in pixels, in 0..maxScroll; targetOffset is where
     * the easing is heading.
     */
    private float offset;
    private float targetOffset;
    private boolean dragging;
    private boolean interactive = true;
    private boolean snapOnClick;
    private boolean snapPending;
    /**
     * Distance from the thumb's leading edge to the press point, kept during a drag so the thumb
     * does not jump under the cursor.
     */
    private float grabOffset;

    public ScrollBar() {
        this.onScrolled(t -> {
            float max = this.maxScroll();
            if (max <= 0.0F) {
                return;
            }
            // A positive scroll delta lowers the offset, so one notch at the default speed moves
            // content 24 pixels toward the start. Only the target changes here, and render eases
            // the rest. The event is consumed only when there is something to scroll.
            this.targetOffset = Mth.clamp(this.targetOffset - (float)t.getScrollDelta() * this.wheelSpeed, 0.0F, max);
            t.consume();
        });
        this.onMousePressed((Consumer<MouseEvent>) (MouseEvent s) -> {
            // The press must land on this widget itself, inside the grab strip along the far edge.
            // Other left presses only arm a snap when snapOnClick is set.
            if (s.isLeftButton() && s.getTarget() == this && this.isOverThumb(s.getMouseX(), s.getMouseY())) {
                float start = this.trackStart() + this.style.padding + this.thumbOffset();
                float thumb = this.thumbLength();
                float trackPos = this.toTrackPos(s.getMouseX(), s.getMouseY());
                // Keep the grab point relative to the thumb, or centre it when the track was clicked
                this.grabOffset = trackPos >= start && trackPos <= start + thumb ? trackPos - start : thumb / 2.0F;
                this.dragging = true;
                this.moveThumbTo(trackPos);
                s.consume();
            } else if (this.snapOnClick && s.isLeftButton()) {
                this.snapPending = true;
            }
        });
        this.onMouseDragged((MouseEvent s) -> {
            if (this.dragging) {
                this.moveThumbTo(this.toTrackPos(s.getMouseX(), s.getMouseY()));
            }
        });
        this.onMouseReleased((MouseEvent s) -> this.dragging = false);
    }

    public static @NotNull ScrollBar vertical() {
        return new ScrollBar().setStyle(ScrollBarStyle.verticalPreset()).setSmoothing(DEFAULT_PRESET_SMOOTHING);
    }

    public static @NotNull ScrollBar horizontal() {
        return new ScrollBar().setHorizontal().setStyle(ScrollBarStyle.horizontalPreset()).setSmoothing(DEFAULT_PRESET_SMOOTHING);
    }

    public @NotNull ScrollBar setHorizontal() {
        this.orientation = Orientation.HORIZONTAL;
        return this;
    }

    public @NotNull ScrollBar snapOnClick() {
        this.snapOnClick = true;
        return this;
    }

    public @NotNull ScrollBar disableCapture() {
        this.interactive = false;
        return this;
    }

    public @NotNull ScrollBar setStyle(@NotNull ScrollBarStyle style) {
        this.style = style;
        return this;
    }

    /** The inset of the thumb's strip at both ends of the track. */
    public @NotNull ScrollBar setUniformPadding(float padding) {
        // Changes the style object in place, so every bar sharing that instance sees the new
        // padding.
        this.style.padding = padding;
        return this;
    }

    public @NotNull ScrollBar setWheelSpeed(float speed) {
        this.wheelSpeed = speed;
        return this;
    }

    public @NotNull ScrollBar setSmoothing(float smoothing) {
        this.smoothing = smoothing;
        return this;
    }

    @Override
    public @Nullable Widget<?> hitTest(double x, double y) {
        // Claims hits only on the grab strip, and elsewhere falls back to the default test.
        // disableCapture turns the claim off entirely.
        return this.interactive && this.isVisible() && this.getAlpha() > 0.0F && this.isOverThumb(x, y) ? this : super.hitTest(x, y);
    }

    private boolean isOverThumb(double x, double y) {
        if (this.maxScroll() <= 0.0F || !this.contains(x, y)) {
            return false;
        } else {
            // The grab strip is edgeSize wide along the right edge for a vertical bar and along
            // the bottom edge for a horizontal one. It exists only while there is something to
            // scroll.
            return this.orientation == Orientation.VERTICAL ? x >= this.getRight() - this.style.edgeSize : y >= this.getBottom() - this.style.edgeSize;
        }
    }

    private float trackLength() {
        return this.orientation == Orientation.VERTICAL ? this.getHeight() : this.getWidth();
    }

    private float trackStart() {
        return this.orientation == Orientation.VERTICAL ? this.getY() : this.getX();
    }

    private float toTrackPos(double x, double y) {
        return (float)(this.orientation == Orientation.VERTICAL ? y : x);
    }

    private float availableLength() {
        return this.trackLength() - this.style.padding * 2.0F;
    }

    private float thumbLength() {
        float available = this.availableLength();
        // A fixed length wins, capped to the space between the paddings. Otherwise the thumb takes
        // the visible share of the available length, never less than minThumbLength. With a 100 px
        // track, padding 1 and 400 px of content: 98 * 100 / 400 = 24.5.
        if (this.style.fixedThumbLength > 0.0F) {
            return Math.min(this.style.fixedThumbLength, available);
        } else {
            float track = this.trackLength();
            return Math.max(this.style.minThumbLength, available * track / Math.max(track, this.contentLength()));
        }
    }

    private float thumbOffset() {
        float max = this.maxScroll();
        if (max <= 0.0F) {
            return 0.0F;
        } else {
            // Offset maps linearly onto the free space: continuing that example, maxScroll 300 and
            // offset 150 place the thumb (98 - 24.5) * 0.5 = 36.75 past the padding.
            return (this.availableLength() - this.thumbLength()) * (this.offset / max);
        }
    }

    private void moveThumbTo(float pos) {
        float free = this.availableLength() - this.thumbLength();
        // When the thumb fills the whole track there is no free space to map, and the division
        // below would fail.
        if (free <= 0.0F) {
            return;
        }
        // This is the inverse of thumbOffset. The thumb's leading edge, the press point minus
        // grabOffset, is clamped into the free space and scaled to 0..maxScroll, and setting both
        // fields skips easing.
        this.targetOffset = this.offset = Mth.clamp(pos - this.trackStart() - this.style.padding - this.grabOffset, 0.0F, free) / free * this.maxScroll();
        FrameCounter.incrementFrameCount();
    }

    public float contentLength() {
        boolean vertical = this.orientation == Orientation.VERTICAL;
        float f = 0.0F;

        // Length is the furthest end of any visible, non-absolute child, measured from this
        // widget's start. Subtracting the child offset (the negated scroll) adds the scroll back.
        // With no such children the result is 0.
        for (Widget<?> child : this.getChildren()) {
            if (child.isVisible() && !child.isAbsolute()) {
                f = Math.max(f, vertical
                        ? child.resolve(LayoutAxis.Y) + child.resolve(LayoutAxis.HEIGHT) - this.getY() - this.getChildOffsetY()
                        : child.resolve(LayoutAxis.X) + child.resolve(LayoutAxis.WIDTH) - this.getX() - this.getChildOffsetX());
            }
        }

        return f;
    }

    public float extent() {
        return this.contentLength();
    }

    public float maxScroll() {
        return Math.max(0.0F, this.contentLength() - this.trackLength());
    }

    public float getOffset() {
        return this.offset;
    }

    public void scrollTo(float position) {
        this.targetOffset = Mth.clamp(position, 0.0F, this.maxScroll());
    }

    public void scrollToStart() {
        this.scrollTo(0.0F);
    }

    public void scrollToEnd() {
        this.scrollTo(Float.MAX_VALUE);
    }

    @Override
    protected float getChildOffsetX() {
        return this.orientation == Orientation.HORIZONTAL ? -this.offset : 0.0F;
    }

    @Override
    protected float getChildOffsetY() {
        return this.orientation == Orientation.VERTICAL ? -this.offset : 0.0F;
    }

    @Override
    protected boolean shouldClip() {
        return true;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas s) {
        // Content may have shrunk since the target was set, so the target is pulled back under the
        // current maximum first.
        this.targetOffset = Math.min(this.targetOffset, this.maxScroll());
        if (this.snapOnClick && this.snapPending && !this.dragging) {
            this.snapPending = false;
            // The snap maps the canvas origin's position along the track to the same fraction of
            // maxScroll: 25 px down a 100 px track aims at a quarter of the range.
            float diff = this.toTrackPos(s.getOriginX(), s.getOriginY()) - this.trackStart();
            float track = this.trackLength();
            if (diff >= 0.0F && diff <= track && track > 0.0F) {
                this.targetOffset = Mth.clamp(diff / track, 0.0F, 1.0F) * this.maxScroll();
            }
        }

        float delta = this.targetOffset - this.offset;
        if (delta == 0.0F) {
            return;
        }

        // Exponential easing towards the target offset
        float step = delta * (1.0F - (float)Math.exp((double)(-this.smoothing * s.getDeltaTime())));
        // Within 0.05 px it lands exactly on the target, so delta becomes zero and the early
        // return stops further updates.
        this.offset = Math.abs(delta) < 0.05F ? this.targetOffset : this.offset + step;
        FrameCounter.incrementFrameCount();
    }

    @Override
    protected void renderOverlay(@NotNull UiCanvas s) {
        float content = this.contentLength();
        float track = this.trackLength();
        if (content <= track || track <= 0.0F) {
            return;
        }

        ScrollBarStyle style = this.style;
        boolean hovered = this.dragging || this.isOverThumb(s.getOriginX(), s.getOriginY());
        float thickness = hovered ? style.activeThickness : style.idleThickness;
        // The pressed color shows while dragging, the active color over the grab strip, the hover
        // color elsewhere in the widget, and idle otherwise. The thickness grows only while
        // dragging or over the strip.
        ColorValue color = this.dragging ? style.pressedColor : (hovered ? style.activeColor : (this.isHovered() ? style.hoverColor : style.idleColor));
        float thumbPos = style.padding + this.thumbOffset();
        float thumb = this.thumbLength();
        if (this.orientation == Orientation.VERTICAL) {
            float right = this.getRight();
            float top = this.getY();
            if (style.trackColor != null) {
                // Track and thumb hug the far edge, inset from it by trackOffset and thumbInset.
                // The track is shortened by trackInset at both ends.
                s.fillRect(right - style.trackOffset - style.trackWidth, top + style.trackInset, style.trackWidth,
                        track - style.trackInset * 2.0F, s.toPixelColor(style.trackColor));
            }

            s.fillRect(right - style.thumbInset - thickness, top + thumbPos, thickness, thumb, s.toPixelColor(color));
        } else {
            float bottom = this.getBottom();
            float left = this.getX();
            if (style.trackColor != null) {
                s.fillRect(left + style.trackInset, bottom - style.trackOffset - style.trackWidth,
                        track - style.trackInset * 2.0F, style.trackWidth, s.toPixelColor(style.trackColor));
            }

            s.fillRect(left + thumbPos, bottom - style.thumbInset - thickness, thumb, thickness, s.toPixelColor(color));
        }
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }
}
