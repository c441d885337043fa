package com.cyvovia.blockfront;

/**
 * Drawn over the menu chrome and under the body: the drifting smoke layer and a shadow darkening
 * the bottom quarter of the screen.
 */
public final class MenuOverlay extends Widget<MenuOverlay> {
    private static final ColorValue SHADOW_COLOR = ColorValue.of(0x80000000);

    public MenuOverlay() {
        this.fillParent().ignoreInput();

        new SmokeBackground().ignoreInput().addTo(this);
        new GradientWidget(ColorValue.TRANSPARENT, SHADOW_COLOR).setY(Insets.fraction(0.75F))
                .setWidth(Insets.fraction(1.0F)).setHeight(Insets.fraction(0.25F)).ignoreInput().addTo(this);
    }
}
