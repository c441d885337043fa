package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Flex layout that places its children one after another along the X axis.
 */
public class RowLayout extends FlexLayout<RowLayout> {

    public RowLayout() {
        super(true);
    }

    /** Adds a HUD rule element as the next item of the row. */
    public @NotNull RowLayout addRule(@NotNull Widget<?> rule) {
        return this.add(rule);
    }
}
