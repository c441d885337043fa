/*
 * Abstract base for setting controls: a background tinted with a colour, a one-pixel strip of the
 * same colour along the bottom, and a square child area at the end, as wide as the widget is high,
 * where subclasses place their content. Each render stores the partial tick and sets the
 * background alpha from the setting. Each tick calls refresh, which does nothing here and is
 * overridden by subclasses.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public abstract class BaseWidget<T extends BaseWidget<T>> extends Widget<T> {

    /**
     * Shared text scale for subclasses; NameLabel uses it for its label.
     */
    protected static final float BASE_SCALE = 1F;

    protected final @NotNull Setting setting;
    protected final @NotNull SpacerWidget layout;
    private final @NotNull FillWidget background;
    private final @NotNull FillWidget highlight;
    protected float animationValue;

    protected BaseWidget(@NotNull Setting setting, @NotNull ColorValue color) {
        this.setting = setting;

        // Starts fully transparent; the render callback below overwrites the alpha every frame.
        this.background = new FillWidget(color).fillParent().setAlpha(0F).addTo(this);
        // One pixel high strip along the bottom edge
        this.highlight = new FillWidget(color)
                .setY(Insets.offset(0F).fromEnd())
                .setWidth(Insets.fraction(1F))
                .setHeight(1F).addTo(this);

        // Square area at the end of the widget, as wide as the widget is high
        this.layout = new SpacerWidget()
                .setX(Insets.offset(0F).fromEnd())
                .setWidth(Insets.of(this, LayoutAxis.HEIGHT))
                .setHeight(Insets.fraction(1F)).addTo(this);

        this.onRender(context -> {
            this.animationValue = context.getPartialTick();
            this.background.setAlpha(this.setting.getAlpha(this.animationValue));
        });
        this.onTick(this::refresh);
    }

    /**
     * Recolours only the background and bottom strip; subclasses call it when their state changes,
     * as StatusIcon does.
     */
    protected void applyColor(@NotNull ColorValue color) {
        this.background.setColor(color);
        this.highlight.setColor(color);
    }

    /**
     * Runs on every tick and may be called directly; empty by default.
     */
    public void refresh() {

    }
}
