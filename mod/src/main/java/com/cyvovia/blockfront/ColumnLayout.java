/*
 * Flex layout whose main axis is Y, so children follow one another vertically.
 */
package com.cyvovia.blockfront;

public class ColumnLayout extends FlexLayout<ColumnLayout> {

    public ColumnLayout() {
        super(false);
    }
}
