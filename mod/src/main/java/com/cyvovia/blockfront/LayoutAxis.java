package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * The four layout properties of a widget. Positions come first, then the sizes in the same order.
 */
public enum LayoutAxis {
    X,
    Y,
    WIDTH,
    HEIGHT;

    public boolean isPosition() {
        return this == X || this == Y;
    }

    public boolean isHorizontal() {
        return this == X || this == WIDTH;
    }

    /**
     * The size along this axis: WIDTH for X, HEIGHT for Y.
     */
    public @NotNull LayoutAxis size() {
        return isHorizontal() ? WIDTH : HEIGHT;
    }

    /**
     * The same kind of property on the other axis: Y for X, WIDTH for HEIGHT.
     */
    public @NotNull LayoutAxis cross() {
        return switch (this) {
            case X -> Y;
            case Y -> X;
            case WIDTH -> HEIGHT;
            case HEIGHT -> WIDTH;
        };
    }
}
