package com.cyvovia.blockfront;

/**
 * The panel the menu bodies lie on: the middle four fifths of the screen below the header, the
 * level behind it blurred and filled with the theme's inset colour.
 */
public final class MenuPanel extends Widget<MenuPanel> {
    private static final float TOP = 56.0F;
    private static final float BOTTOM_MARGIN = 8.0F;
    private static final float SIDE_FRACTION = 0.1F;

    public MenuPanel() {
        this.setX(Insets.fraction(SIDE_FRACTION)).setY(TOP)
                .setWidth(Insets.fraction(1.0F - 2.0F * SIDE_FRACTION))
                .setHeight(Insets.fraction(1.0F).minus(TOP + BOTTOM_MARGIN))
                .ignoreInput();

        new FillWidget(ThemeColor.INSET).fillParent().addEffect(new BackgroundFill()).ignoreInput().addTo(this);
    }
}
