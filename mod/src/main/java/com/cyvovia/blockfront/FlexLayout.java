/*
 * Places its non-absolute children in a single line along one axis. It installs shared property
 * values on each child that compute positions on demand. A child's main-axis position chains from
 * its previous sibling, and its cross-axis position comes from alignment within the layout. The
 * layout sizes itself to fit its children on both axes plus padding on each side. Spacing,
 * padding, alignment and justification are read at compute time, so the setters affect the next
 * resolve.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public abstract class FlexLayout<T extends FlexLayout<T>> extends Widget<T> {

    public enum Alignment {
        START,
        CENTER,
        END
    }

    public enum Justification {
        START,
        CENTER,
        END,
        SPACE_BETWEEN
    }

    /**
     * Main axis; the cross axis is direction.cross().
     */
    private final @NotNull LayoutAxis direction;

    private float spacing;

    /**
     * Padding at each end of the main axis; crossPadding does the same across.
     */
    private float mainPadding;

    private float crossPadding;

    private @NotNull Alignment align = Alignment.START;

    private @NotNull Justification justify = Justification.START;

    /**
     * One instance serves every child, since computeSize receives the child as node.
     */
    private final @NotNull PropertyValue mainSizer = new MainFlowSizer();

    private final @NotNull PropertyValue crossSizer = new CrossFlowSizer();

    protected FlexLayout(boolean horizontal) {
        direction = horizontal ? LayoutAxis.X : LayoutAxis.Y;

        // The layout's own size on both axes defaults to fitting its content.
        setProperty(direction.size(), new FitMainSizer());
        setProperty(direction.cross().size(), new FitCrossSizer());
    }

    public @NotNull T setSpacing(float spacing) {
        this.spacing = spacing;
        // Every layout setter calls FrameCounter.incrementFrameCount. A new setter should call it too.
        FrameCounter.incrementFrameCount();
        return self();
    }

    public @NotNull T setUniformPadding(float padding) {
        return setPadding(padding, padding);
    }

    public @NotNull T setPadding(float along, float across) {
        boolean horizontal = direction == LayoutAxis.X;
        // "along" is always the X padding and "across" the Y padding. For a column, mainPadding
        // (Y) takes across and crossPadding takes along.
        this.mainPadding = horizontal ? along : across;
        this.crossPadding = horizontal ? across : along;
        FrameCounter.incrementFrameCount();
        return self();
    }

    public @NotNull T setAlign(@NotNull Alignment align) {
        this.align = align;
        FrameCounter.incrementFrameCount();
        return self();
    }

    public @NotNull T setJustify(@NotNull Justification justify) {
        this.justify = justify;
        FrameCounter.incrementFrameCount();
        return self();
    }

    @Override
    protected void layoutChild(@NotNull Widget<?> child) {
        // Absolute children keep their own position properties and are left out of every size sum
        // here.
        if (child.isAbsolute()) {
            return;
        }

        child.setProperty(this.direction, this.mainSizer);
        child.setProperty(this.direction.cross(), this.crossSizer);
    }

    private float totalChildSize() {
        var size = this.direction.size();
        float total = 0f;
        int index = 0;
        for (var child : getChildren()) {
            if (!child.isVisible() || child.isAbsolute()) {
                continue;
            }
            // Spacing is added before every counted child except the first: three visible children
            // of 10 with spacing 2 total 34.
            total += child.resolve(size) + (index++ > 0 ? this.spacing : 0f);
        }
        return total;
    }

    private int countVisibleChildren() {
        int count = 0;
        for (var child : getChildren()) {
            if (child.isVisible() && !child.isAbsolute()) {
                count++;
            }
        }
        return count;
    }

    private final class FitMainSizer implements PropertyValue {
        @Override
        public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
            return totalChildSize() + mainPadding * 2f;
        }

        @Override
        public String toString() {
            return "fit content";
        }
    }

    private final class FitCrossSizer implements PropertyValue {
        @Override
        public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
            float largest = 0f;
            for (var child : getChildren()) {
                if (!child.isVisible() || child.isAbsolute()) {
                    continue;
                }
                largest = Math.max(largest, child.resolve(axis));
            }
            // The cross size is the largest child plus padding on both sides, so the largest child
            // has zero free cross space.
            return largest + crossPadding * 2f;
        }

        @Override
        public String toString() {
            return "fit content";
        }
    }

    private final class MainFlowSizer implements PropertyValue {
        @Override
        public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
            // Free main-axis space, clamped at zero. With the default fit size it is zero, so
            // justification only shows once the main size is set some other way. For example, size
            // 100, padding 5, children 20 and 30 and spacing 4 leave 100 - 10 - 54 = 36.
            float remaining = Math.max(0f, FlexLayout.this.resolve(axis.size())
                    - mainPadding * 2f
                    - totalChildSize());
            // SPACE_BETWEEN spreads free space over the gaps. With 36 free and two children, the
            // gap is 36, so the second child ends at the padding edge. A single child gets no gap
            // and stays at the start.
            float gap = justify == Justification.SPACE_BETWEEN && countVisibleChildren() > 1
                    ? remaining / (countVisibleChildren() - 1)
                    : 0f;

            var previous = node.previousSibling();
            if (previous != null) {
                // Each later child starts right after its previous sibling: that sibling's
                // position plus its size plus spacing plus gap.
                return previous.resolve(axis) + previous.resolve(axis.size()) + spacing + gap;
            }

            // Only the first child gets the justify offset; later children inherit it through the
            // chain. Positions are canvas positions, so the first child starts at the layout's own.
            float offset = switch (justify) {
                case START, SPACE_BETWEEN -> 0f;
                case CENTER -> remaining / 2f;
                case END -> remaining;
            };
            return FlexLayout.this.resolve(axis) + mainPadding + offset;
        }

        @Override
        public String toString() {
            // Describes the sizer as text, for example "flow (space_between)".
            return "flow (" + justify.name().toLowerCase() + ")";
        }
    }

    private final class CrossFlowSizer implements PropertyValue {
        @Override
        public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
            // Free space may be negative when the child is larger than the inner area; CENTER and
            // END then shift it before the padding edge. For example, size 40, padding 2 and child
            // 10 give free 26, so CENTER puts the child 2 + 13 past the layout's position.
            float free = FlexLayout.this.resolve(axis.size()) - crossPadding * 2f - node.resolve(axis.size());
            return FlexLayout.this.resolve(axis) + crossPadding + switch (align) {
                case START -> 0f;
                case CENTER -> free / 2f;
                case END -> free;
            };
        }

        @Override
        public String toString() {
            return "flow (" + align.name().toLowerCase() + ")";
        }
    }
}
