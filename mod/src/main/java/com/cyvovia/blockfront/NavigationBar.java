/*
 * RowLayout preset for the navigation row: its children are centred, one unit apart, with
 * NAV_HEIGHT as uniform padding, and the row is named "navigation".
 */
package com.cyvovia.blockfront;

public final class NavigationBar extends RowLayout {
    public static final float NAV_HEIGHT = 41f;
    private static final float NAV_SPACING = 1f;

    public NavigationBar() {
        this
                .setSpacing(NAV_SPACING)
                .setJustify(FlexLayout.Justification.CENTER)
                .setUniformPadding(NAV_HEIGHT);

        this.withName("navigation");
    }
}
