package com.cyvovia.blockfront;

/**
 * The bar across the top of the menus, offset pixels down: a 40 high surface band (the menus'
 * icon buttons, 20 high at y 18, sit centred in it with the default offset of 8), a border line
 * along its foot and a short shadow fading out below it.
 */
public final class MenuHeader extends Widget<MenuHeader> {
    private static final float BAR_HEIGHT = 40.0F;
    private static final float SHADOW_HEIGHT = 8.0F;
    private static final ColorValue SHADOW_COLOR = ColorValue.of(0x66000000);

    public MenuHeader(float offset) {
        this.setY(offset).setWidth(Insets.fraction(1.0F)).setHeight(BAR_HEIGHT + SHADOW_HEIGHT).ignoreInput();

        new FillWidget(ThemeColor.SURFACE).setWidth(Insets.fraction(1.0F)).setHeight(BAR_HEIGHT).ignoreInput().addTo(this);
        new FillWidget(ThemeColor.BORDER).setY(BAR_HEIGHT - 1.0F).setWidth(Insets.fraction(1.0F)).setHeight(1.0F)
                .ignoreInput().addTo(this);
        new GradientWidget(SHADOW_COLOR, ColorValue.TRANSPARENT).setY(BAR_HEIGHT).setWidth(Insets.fraction(1.0F))
                .setHeight(SHADOW_HEIGHT).ignoreInput().addTo(this);
    }
}
