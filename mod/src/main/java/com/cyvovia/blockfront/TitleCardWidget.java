package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatUnaryOperator;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Title card with a shadow texture, a large title and a smaller subtitle,
 * covered by a black overlay. Both are faded by caller-supplied easing curves.
 */
public final class TitleCardWidget extends Widget<TitleCardWidget> {

    // Panel layout.
    private static final int panelSize = 200;
    private static final float iconScale = 0.25F;

    // Title text.
    private static final float titleScaleFactor = 4.0F;
    private static final int titleOffsetY = -30;

    // Subtitle text.
    private static final float subtitleScale = 1.5F;
    private static final int subtitleOffsetY = 10;
    private static final float iconOffsetX = 0.5F;

    // Visibility threshold for elements.
    private static final float visibilityThreshold = 0.04F;

    // Panel holding the shadow texture, title and subtitle.
    @NotNull
    private final SpacerWidget panel;

    // Black overlay drawn over the panel.
    @NotNull
    private final FillWidget statusIcon;

    /**
     * Constructor.
     *
     * @param title           the primary title text.
     * @param subtitle        the secondary subtitle text.
     * @param panelCurve      easing curve that drives the panel alpha.
     * @param iconCurve       easing curve that drives the overlay alpha.
     */
    public TitleCardWidget(@NotNull Component title, @NotNull Component subtitle, @NotNull FloatUnaryOperator panelCurve, @NotNull FloatUnaryOperator iconCurve) {
        this.fillParent();

        // Animated panel.
        this.panel = new SpacerWidget().fillParent().setAlpha(0).addTo(this);

        // Shadow texture centered behind the text.
        new TextureWidget(Textures.BACKSHADOW)
                .setX(Insets.fromCenter(-panelSize / 2.0F))
                .setY(Insets.fromCenter(-panelSize / 2.0F))
                .setSize(panelSize, panelSize)
                .setAlpha(0.25F).addTo(this.panel);

        // Title text.
        HudStyles.plainText(title)
                .setScale(titleScaleFactor)
                .setX(Insets.center(0.0F))
                .setY(Insets.fromCenter(titleOffsetY))
                .addTo(this.panel);

        // Subtitle text.
        HudStyles.shadowedText(subtitle)
                .setScale(subtitleScale)
                .setX(Insets.center(iconOffsetX))
                .setY(Insets.fromCenter(subtitleOffsetY))
                .addTo(this.panel);

        // The overlay is attached after the panel and also starts transparent.
        this.statusIcon = new FillWidget(HudStyles.BLACK).fillParent().setAlpha(0).addTo(this);

        // Drive the panel and overlay from the caller-supplied easing curves.
        this.onAnimate(animation -> {
            float time = animation.getAnimationTime();
            float progress = panelCurve.apply(time);

            // Hide the panel entirely below the visibility threshold.
            this.panel.setAlpha(progress >= visibilityThreshold ? progress : 0.0F);
            // The overlay curve is applied without a threshold.
            this.statusIcon.setAlpha(iconCurve.apply(time));
        });
    }
}
