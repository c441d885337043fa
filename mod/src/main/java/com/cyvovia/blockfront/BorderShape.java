package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A widget that renders a filled triangle within the widget's rect.
 * <p>
 * The {@link BorderType} determines the triangle's orientation.
 */
public class BorderShape extends Widget<BorderShape> {

    /**
     * Defines the orientation of the triangle.
     */
    public enum BorderType {
        /** Apex at top center, base along the bottom edge. */
        UP,
        /** Apex at bottom center, base along the top edge. */
        DOWN,
        /** Apex at left middle, base along the right edge. */
        LEFT,
        /** Apex at right middle, base along the left edge. */
        RIGHT,
        /** Right-angled triangle covering the bottom-right half. */
        WITHOUT_TOP_LEFT,
        /** Right-angled triangle covering the bottom-left half. */
        WITHOUT_TOP_RIGHT,
        /** Right-angled triangle covering the top-right half. */
        WITHOUT_BOTTOM_LEFT,
        /** Right-angled triangle covering the top-left half. */
        WITHOUT_BOTTOM_RIGHT
    }

    @NotNull
    private BorderType type;

    /**
     * Creates a new BorderShape with the given type.
     *
     * @param type the triangle orientation
     */
    public BorderShape(@NotNull BorderType type) {
        this.type = type;
    }

    /**
     * Creates a new BorderShape with the given type and color.
     *
     * @param type the triangle orientation
     * @param color the fill color
     */
    public BorderShape(@NotNull BorderType type, @NotNull ColorValue color) {
        this(type);
        setColor(color);
    }

    /**
     * Sets the triangle orientation.
     *
     * @param type the new type
     * @return this for chaining
     */
    @NotNull
    public BorderShape setType(@NotNull BorderType type) {
        this.type = type;
        return this;
    }

    /**
     * Keeps the triangle inside the widget bounds.
     */
    @Override
    protected boolean shouldClip() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // Edges are snapped before the midpoints are taken, so the apex sits exactly halfway
        // between the snapped edges.
        final float px0 = canvas.snapToPixel(getX());
        final float py0 = canvas.snapToPixel(getY());
        final float px1 = canvas.snapToPixel(getRight());
        final float py1 = canvas.snapToPixel(getBottom());
        // Nothing is drawn when the snapped rect has zero or negative width or height, such as a
        // widget thinner than one pixel.
        if (px1 <= px0 || py1 <= py0) return;
        // For example, px0 10 and px1 20 give an apex x of 15.
        final float px = (px0 + px1) / 2f;
        final float py = (py0 + py1) / 2f;

        final int color = canvas.toPixelColor(getColor());

        // Each case passes three corners. For the WITHOUT types, the right angle sits at the
        // corner opposite the named missing one, so WITHOUT_TOP_LEFT has its right angle at the
        // bottom-right.
        switch (this.type) {
            case UP -> canvas.drawTriangle(px0, py1, px1, py1, px, py0, color);
            case DOWN -> canvas.drawTriangle(px0, py0, px1, py0, px, py1, color);
            case LEFT -> canvas.drawTriangle(px1, py0, px1, py1, px0, py, color);
            case RIGHT -> canvas.drawTriangle(px0, py0, px0, py1, px1, py, color);
            case WITHOUT_TOP_LEFT -> canvas.drawTriangle(px1, py0, px1, py1, px0, py1, color);
            case WITHOUT_TOP_RIGHT -> canvas.drawTriangle(px0, py0, px0, py1, px1, py1, color);
            case WITHOUT_BOTTOM_LEFT -> canvas.drawTriangle(px0, py0, px1, py0, px1, py1, color);
            case WITHOUT_BOTTOM_RIGHT -> canvas.drawTriangle(px0, py0, px1, py0, px0, py1, color);
        }
    }
}
