package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Visual style for a notification's icon and title colour. Icons live under
 * {@code textures/gui/notifications/}; all styles with an icon except {@link #UPDATE} tint it to the
 * style colour. {@link #NEUTRAL} shows no icon.
 */
public enum NotificationStyle {

    /**
     * White text with no icon.
     */
    NEUTRAL(-1),

    INFO(-11622657, "info", true),

    SUCCESS(-10693028, "check", true),

    WARNING(-20434, "warning", true),

    ERROR(-2077877, "cross", true),

    /**
     * The UPDATE icon is untinted, so getIconTint returns 0 for it.
     */
    UPDATE(ColorReferences.COLOR_THEME_YELLOW_SOLID, "update", false),

    /**
     * Same colour as SUCCESS, with a different icon.
     */
    CHALLENGE(-10693028, "reward", true);

    /**
     * Title colour as ARGB; also the icon tint when {@link #iconTinted}.
     */
    private final int titleColor;

    /**
     * Icon texture, or {@code null} for no icon.
     */
    @Nullable
    private final ResourceLocation icon;

    private final boolean iconTinted;

    /**
     * No icon.
     */
    NotificationStyle(final int titleColor) {
        this.titleColor = titleColor;
        this.icon = null;
        this.iconTinted = false;
    }

    /**
     * An icon plus its title/tint colour.
     *
     * @param titleColor title colour (ARGB); also the icon tint when {@code iconTinted}.
     * @param iconName   icon file name (without extension) under {@code textures/gui/notifications/}.
     * @param iconTinted whether the icon is tinted to {@code titleColor}.
     */
    NotificationStyle(final int titleColor, @NotNull final String iconName, final boolean iconTinted) {
        this.titleColor = titleColor;
        // The icon name "info" gives textures/gui/notifications/info.png.
        this.icon = ResourceLocations.bfLocation("textures/gui/notifications/" + iconName + ".png");
        this.iconTinted = iconTinted;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    /**
     * @return the icon texture, or {@code null} if this style shows no icon.
     */
    @Nullable
    public ResourceLocation getIcon() {
        return this.icon;
    }

    /**
     * @return ARGB icon tint, or 0 for no tint.
     */
    public int getIconTint() {
        // Both untinted styles and NEUTRAL return 0.
        return this.iconTinted ? this.titleColor : 0;
    }
}
