/*
 * Builds a reward panel background as one widget with five children layered in a fixed order. Two
 * strips use the colour at 0.4 alpha, one uses it at 0.3 alpha, a full fill uses the plain colour,
 * and a corner-shadow texture comes last.
 */
package com.cyvovia.blockfront;

public final class RewardBackground extends Widget<RewardBackground> {
    private static final float ALPHA_HIGH = 0.4F;
    private static final float ALPHA_MID = 0.3F;
    private static final float ALPHA_FULL = 1.0F;

    // Layered fills and a texture form a panel tinted with the given colour.
    public RewardBackground(int pColor) {
        ColorValue accent = ColorValue.of(pColor);
        ColorValue accentHigh = accent.withAlpha(ALPHA_HIGH);
        // The constant ALPHA_FULL (1.0) is also used here as each one-unit position, size and
        // inset.
        new FillWidget(accentHigh).setY(ALPHA_FULL).setWidth(Insets.fraction(ALPHA_FULL)).setHeight(Insets.offset(ALPHA_FULL)).addTo(this);
        new FillWidget(accentHigh).setX(ALPHA_FULL).setY(ALPHA_FULL).setWidth(Insets.offset(ALPHA_FULL)).setHeight(Insets.fraction(1F)).addTo(this);
        new FillWidget(accent.withAlpha(ALPHA_MID)).setWidth(Insets.fraction(ALPHA_FULL)).setHeight(ALPHA_FULL).addTo(this);
        new FillWidget(accent).fillParent().addTo(this);
        new TextureWidget(Textures.CORNER_SHADOW).setX(ALPHA_FULL).setY(ALPHA_FULL).setWidth(Insets.offset(ALPHA_FULL)).setHeight(Insets.offset(ALPHA_FULL)).addTo(this);
    }
}
