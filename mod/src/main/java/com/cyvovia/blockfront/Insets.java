package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A layout rule for one widget property. Positions are measured inside the parent: offset(4)
 * on X is 4 pixels right of the parent's left edge, offset(4).fromEnd() 4 pixels left of its right
 * edge. On a size axis the same rules give lengths: fraction(0.5) is half the parent's size.
 */
public final class Insets implements PropertyValue {

    private final @NotNull PropertyValue rule;
    /**
     * Set on rules measured from the parent's far edge.
     */
    private final boolean endAligned;

    private Insets(@NotNull PropertyValue rule) {
        this(rule, false);
    }

    private Insets(@NotNull PropertyValue rule, boolean endAligned) {
        this.rule = rule;
        this.endAligned = endAligned;
    }

    @Override
    public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
        return this.rule.computeSize(node, axis);
    }

    private static float parentStart(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
        Widget<?> parent = node.getParent();
        if (parent == null || !axis.isPosition()) {
            return 0F;
        }
        return parent.resolve(axis) + (axis == LayoutAxis.X ? parent.getChildOffsetX() : parent.getChildOffsetY());
    }

    private static float parentSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
        Widget<?> parent = node.getParent();
        return parent != null ? parent.resolve(axis.size()) : 0F;
    }

    /**
     * An absolute value, not measured inside the parent.
     */
    public static @NotNull Insets fixed(float value) {
        return new Insets((node, axis) -> value);
    }

    public static @NotNull Insets offset(float pixels) {
        return new Insets((node, axis) -> parentStart(node, axis) + pixels);
    }

    /**
     * The rule a new widget starts with: its parent's start.
     */
    public static @NotNull Insets defaultInset() {
        return offset(0F);
    }

    /**
     * Right after the previous laid-out sibling, gap pixels past its far edge; at the parent's
     * start plus gap when there is none.
     */
    public static @NotNull Insets spacing(float gap) {
        return new Insets((node, axis) -> {
            Widget<?> previous = node.previousSibling();
            return previous != null ? previous.resolve(axis) + previous.resolve(axis.size()) + gap : parentStart(node, axis) + gap;
        });
    }

    /**
     * A part of the parent's size. A parent that fits its children on that size axis reads this size
     * back while it measures them (a cycle, NaN): the widget then takes its content's size.
     */
    public static @NotNull Insets fraction(float fraction) {
        return new Insets((node, axis) -> {
            float size = parentSize(node, axis);
            return Float.isNaN(size) && !axis.isPosition() ? node.contentSize(axis) : parentStart(node, axis) + size * fraction;
        });
    }

    /**
     * Centers the widget in its parent, moved by the offset. On a size axis: half the parent plus
     * the offset.
     */
    public static @NotNull Insets center(float offset) {
        return new Insets((node, axis) -> axis.isPosition()
                ? parentStart(node, axis) + (parentSize(node, axis) - node.resolve(axis.size())) / 2F + offset
                : parentSize(node, axis) / 2F + offset);
    }

    public static @NotNull Insets center() {
        return center(0F);
    }

    /**
     * The parent's middle moved by the offset, for the widget's start: a widget offset by minus half
     * its size sits centered.
     */
    public static @NotNull Insets fromCenter(float offset) {
        return new Insets((node, axis) -> parentStart(node, axis) + parentSize(node, axis) / 2F + offset);
    }

    /**
     * The current value of another widget's property.
     */
    public static @NotNull Insets of(@NotNull Widget<?> widget, @NotNull LayoutAxis property) {
        return new Insets((node, axis) -> widget.resolve(property));
    }

    public static @NotNull Insets of(@NotNull Widget<?> widget) {
        return new Insets((node, axis) -> widget.resolve(axis));
    }

    public static @NotNull Insets widthOf(@NotNull Widget<?> widget, float factor) {
        return new Insets((node, axis) -> widget.resolve(LayoutAxis.WIDTH) * factor);
    }

    /**
     * A size following the widget's own width, e.g. ofWidth(1) keeps it square.
     */
    public static @NotNull Insets ofWidth(float factor) {
        return new Insets((node, axis) -> node.resolve(LayoutAxis.WIDTH) * factor);
    }

    /**
     * Measures this rule from the parent's far edge: a position keeps the widget's own far edge
     * that far from the parent's end, a size becomes what is left of the parent.
     */
    public @NotNull Insets fromEnd() {
        return new Insets((node, axis) -> {
            float start = parentStart(node, axis);
            float size = parentSize(node, axis);
            float value = this.rule.computeSize(node, axis);
            return axis.isPosition() ? start + size - node.resolve(axis.size()) - (value - start) : size - value;
        }, true);
    }

    /**
     * Keeps the widget's far edge at the parent's far edge (fromEnd); a rule already measured
     * from the end stays as it is.
     */
    public @NotNull Insets alignEnd() {
        return this.endAligned ? this : fromEnd();
    }

    /**
     * Moves the widget by its own size across the edge it is measured from, so it sits just outside
     * the parent there.
     */
    public @NotNull Insets outside() {
        return new Insets((node, axis) -> this.rule.computeSize(node, axis)
                + (this.endAligned ? 1F : -1F) * node.resolve(axis.size()), this.endAligned);
    }

    /**
     * Measures the value from the parent's centre on this axis.
     */
    public @NotNull Insets relative() {
        return new Insets((node, axis) -> this.rule.computeSize(node, axis) + parentSize(node, axis) / 2F);
    }

    /**
     * Ends a builder chain.
     */
    public @NotNull Insets build() {
        return this;
    }

    public @NotNull Insets plus(float amount) {
        return new Insets((node, axis) -> this.rule.computeSize(node, axis) + amount);
    }

    public @NotNull Insets minus(float amount) {
        return plus(-amount);
    }

    public @NotNull Insets plus(@NotNull PropertyValue other) {
        return new Insets((node, axis) -> this.rule.computeSize(node, axis) + other.computeSize(node, axis));
    }

    public @NotNull Insets minus(@NotNull PropertyValue other) {
        return new Insets((node, axis) -> this.rule.computeSize(node, axis) - other.computeSize(node, axis));
    }
}
