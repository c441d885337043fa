package com.cyvovia.blockfront;

/**
 * Flex layout that places its children one after another along the X axis.
 */
public class RowLayout extends FlexLayout<RowLayout> {

    public RowLayout() {
        super(true);
    }
}
