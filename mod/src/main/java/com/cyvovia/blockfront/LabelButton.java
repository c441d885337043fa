/*
 * A clickable text button widget. Its children are a background chosen by ShadowStyle (or none), a
 * TextElement label, and optional badge and frame textures. updateLayout places the label again
 * whenever scale, alignment or offset change. refreshState recolors background, label and badge on
 * hover, on hover end, and when the enabled flag, colors or badge change. A left click on an
 * enabled button plays the click sound and then runs the action.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelButton extends Widget<LabelButton> {
    private static final ColorValue defaultBackground = ColorValue.of(ThemeColors.getPrimaryColor());
    /**
     * The hover background is the theme's primary color with its brightness shifted by 85.
     */
    private static final ColorValue hoverBackground = ColorValue.of(MathUtil.shiftBrightness(ThemeColors.getPrimaryColor(), 85.0F));
    private static final ColorValue textColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue disabledBackground = ColorValue.of(-7829368);
    private static final ColorValue disabledTextColor = ColorValue.of(-12303292);
    private static final ColorValue iconColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float FONT_SIZE = 9.0F;
    private static final float MARGIN = 4.0F;
    private static final float DIMMED_ALPHA = 0.5F;
    /**
     * Null for ShadowStyle.NONE; refreshState then skips background coloring.
     */
    @Nullable
    private final Widget<?> background;
    @NotNull
    private final TextElement label;
    @NotNull
    private ColorValue backgroundColor = defaultBackground;
    @NotNull
    private ColorValue hoverBackgroundColor = hoverBackground;
    @NotNull
    private ColorValue textColorNormal = textColor;
    @NotNull
    private ColorValue textColorHover = disabledBackground;
    /**
     * Kept for vertical label placement in updateLayout.
     */
    private final float height;
    @NotNull
    private Alignment alignment = Alignment.CENTER;
    private float scale = 1.0F;
    private float offsetX;
    private float offsetY;
    @Nullable
    private TextureWidget badge;
    @Nullable
    private TextureWidget frame;
    private boolean enabled = true;

    public LabelButton(@NotNull Component component, float width, float height, @NotNull ShadowStyle shadowStyle, @NotNull Runnable onClick) {
        this.height = height;
        setSize(width, height);

        if (shadowStyle == ShadowStyle.NONE) {
            background = null;
        } else {
            // FANCY gets an outline, PLAIN and SHADOW a fill; only SHADOW also gets the
            // BackgroundFill effect. The background is added before the label, so the label is the
            // later child.
            Widget background = (shadowStyle == ShadowStyle.FANCY) ? new OutlineWidget(defaultBackground) : new FillWidget(defaultBackground);
            background.fillParent().ignoreInput().addTo(this);
            if (shadowStyle == ShadowStyle.SHADOW) {
                background.addEffect(new BackgroundFill());
            }
            this.background = background;
        }

        this.label = new TextElement(component)
                .setScale(1.0F)
                .setColor(textColor)
                .ignoreInput()
                .addTo(this);

        // With the defaults (CENTER, scale 1, no offset), a 20-high button puts the label at y =
        // 10 − 4.5 = 5.5.
        updateLayout();
        setActive(true);
        setNarration(component);
        onHover(this::refreshState);
        onHoverEnd(this::refreshState);

        onClick(event -> {
            // Disabled buttons and non-left clicks return before the sound, so they stay silent.
            if (!this.enabled || !event.isLeftButton()) return;

            UiSounds.playRandomSound(Sounds.BUTTON_CLICK, 0.8F, 1.0F);
            onClick.run();
        });
    }

    /**
     * Does not call updateLayout.
     */
    @NotNull
    public LabelButton setText(@NotNull Component text) {
        this.label.setText(text);
        return this;
    }

    /**
     * Scale also multiplies the font height used for placement. At scale 2 the font height is 18,
     * so CENTER in a 20-high button gives y = 10 − 9 = 1.
     */
    @NotNull
    public LabelButton setScale(float scale) {
        this.scale = scale;
        this.label.setScale(scale);
        return this.updateLayout();
    }

    /** Whether the label text is drawn with a drop shadow. */
    @NotNull
    public LabelButton setShadow(boolean shadow) {
        this.label.setShadow(shadow);
        return this;
    }

    @NotNull
    public LabelButton setAlignment(@NotNull Alignment alignment) {
        this.alignment = alignment;
        return this.updateLayout();
    }

    @NotNull
    public LabelButton setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        return this.updateLayout();
    }

    /**
     * Changes only the label; the enabled flag, which gates clicks and colors, is untouched.
     */
    @NotNull
    public LabelButton setActive(boolean active) {
        this.label.setActive(active);
        return this;
    }

    /**
     * Replaces any earlier badge, centers it with the given offsets, and refreshes state so its
     * alpha matches hover and enabled.
     */
    @NotNull
    public LabelButton setBadge(@NotNull ResourceLocation badge, float size, float x, float y) {
        if (this.badge != null) {
            this.removeChild(this.badge);
        }

        this.badge = new TextureWidget(badge)
                .setSize(size, size)
                .setColor(iconColor)
                .setX(Insets.center(x))
                .setY(Insets.center(y))
                .ignoreInput()
                .addTo(this);
        this.refreshState();

        return this;
    }

    /**
     * Replaces any earlier frame; the new frame fills the button and ignores input.
     */
    @NotNull
    public LabelButton setFrame(@NotNull ResourceLocation frame) {
        if (this.frame != null) {
            this.removeChild(this.frame);
        }

        this.frame = new TextureWidget(frame)
                .fillParent()
                .ignoreInput()
                .addTo(this);

        // Re-add the label and badge so they are drawn above the frame.
        this.removeChild(this.label);
        this.label.addTo(this);
        if (this.badge != null) {
            this.removeChild(this.badge);
            this.badge.addTo(this);
        }
        return this;
    }

    /**
     * With ShadowStyle.NONE there is no background, so these colors are stored but never shown.
     */
    @NotNull
    public LabelButton setBackgroundColors(@NotNull ColorValue backgroundColor, @NotNull ColorValue hoverColor) {
        this.backgroundColor = backgroundColor;
        this.hoverBackgroundColor = hoverColor;
        this.refreshState();
        return this;
    }

    @NotNull
    public LabelButton setTextColors(@NotNull ColorValue textColorNormal, @NotNull ColorValue textColorHover) {
        this.textColorNormal = textColorNormal;
        this.textColorHover = textColorHover;
        this.refreshState();
        return this;
    }

    /**
     * The early return skips work when nothing changes. Disabling also deactivates the label, and
     * the refresh applies the disabled text color.
     */
    @NotNull
    public LabelButton setEnabled(boolean enabled) {
        if (this.enabled == enabled) return this;
        this.enabled = enabled;
        this.setActive(enabled);
        this.refreshState();
        return this;
    }

    @NotNull
    private LabelButton updateLayout() {
        float fontHeight = FONT_SIZE * this.scale;

        // LEFT puts the label at margin 4 plus offset on both axes. CENTER_BOTTOM sets y to height
        // − fontHeight − 4, so a 20-high button at scale 1 gives 20 − 9 − 4 = 7.
        switch (this.alignment) {
            case LEFT -> this.label.setX(MARGIN + this.offsetX)
                    .setY(MARGIN + this.offsetY);
            case CENTER -> this.label.setX(Insets.center(this.offsetX))
                    .setY((this.height / 2.0F) - (fontHeight / 2.0F) + this.offsetY);
            case CENTER_BOTTOM -> this.label.setX(Insets.center(this.offsetX))
                    .setY(this.height - fontHeight - MARGIN + this.offsetY);
        }

        return this;
    }

    private void refreshState() {
        // Hover counts only while enabled, so a disabled button keeps its normal background color.
        boolean hovered = this.enabled && this.isHovered();
        if (this.background != null) {
            this.background.setColor(hovered ? this.hoverBackgroundColor : this.backgroundColor);
        }

        // Disabled wins over hover for the text color.
        this.label.setColor(!this.enabled
                ? disabledTextColor
                : (hovered ? this.textColorHover : this.textColorNormal)
        );
        if (this.badge != null) {
            // The badge drops to half alpha when hovered or disabled.
            this.badge.setAlpha(hovered || !this.enabled ? 0.5F : 1.0F);
        }
    }

    public enum Alignment {
        LEFT, CENTER, CENTER_BOTTOM
    }

    public enum ShadowStyle {
        NONE, PLAIN, SHADOW, FANCY
    }
}
