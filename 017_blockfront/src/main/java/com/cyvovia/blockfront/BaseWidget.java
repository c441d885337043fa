package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Shared base for setting controls: a background fill whose opacity follows the setting every
 * frame, a bottom highlight strip, and a square layout area at the end where subclasses attach
 * their content.
 */
public abstract class BaseWidget<T extends BaseWidget<T>> extends Widget<T> {

    protected static final float BASE_SCALE = 1F;

    protected final @NotNull Setting setting;
    protected final @NotNull SpacerWidget layout;
    private final @NotNull IconElement background;
    private final @NotNull IconElement highlight;
    protected float animationValue;

    protected BaseWidget(@NotNull Setting setting, @NotNull ColorValue color) {
        this.setting = setting;

        // Starts fully transparent. The frame hook sets the real opacity from the setting.
        this.background = ((IconElement) new IconElement(color).stretch().setOpacity(0F)).attachTo(this);
        // One pixel high strip along the bottom edge
        this.highlight = ((IconElement) new IconElement(color)
                .setYRule(Anchor.offset(0F).fromEnd())
                .setWidthRule(Anchor.fraction(1F))
                .setHeight(1F)).attachTo(this);

        // Square area at the end of the widget, as wide as the widget is high
        this.layout = ((SpacerWidget) new SpacerWidget()
                .setXRule(Anchor.offset(0F).fromEnd())
                .setWidthRule(Anchor.of(this, ElementProperty.HEIGHT))
                .setHeightRule(Anchor.fraction(1F))).attachTo(this);

        this.onFrame(context -> {
            this.animationValue = context.getFrameTime();
            this.background.setOpacity(this.setting.getAlpha(this.animationValue));
        });
        // Runs every tick, so subclass overrides should return early when nothing has changed.
        this.onTick(this::refresh);
    }

    protected void applyColor(@NotNull ColorValue color) {
        this.background.setColor(color);
        this.highlight.setColor(color);
    }

    /**
     * Does nothing by default. Subclasses override it to redraw from the setting.
     */
    public void refresh() {

    }
}
