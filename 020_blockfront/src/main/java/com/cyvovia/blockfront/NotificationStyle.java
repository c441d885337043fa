package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The severity/category of a notification, controlling the accent colour of its title and, for the
 * tinted styles, its icon.
 *
 * <p>Icons are loaded from {@code textures/gui/notifications/}.</p>
 */
public enum NotificationStyle {

    /**
     * Neutral/untinted.
     */
    NEUTRAL(-1),

    /**
     * Blue accent + info icon.
     */
    INFO(-11622657, "info", true),

    /**
     * Green accent + check icon.
     */
    SUCCESS(-10693028, "check", true),

    /**
     * Orange accent + warning icon.
     */
    WARNING(-20434, "warning", true),

    /**
     * Red accent + cross icon.
     */
    ERROR(-2077877, "cross", true),

    /**
     * Yellow accent + update icon (drawn untinted).
     */
    UPDATE(ColorReferences.COLOR_THEME_YELLOW_SOLID, "update", false),

    /**
     * Green accent + reward icon.
     */
    CHALLENGE(-10693028, "reward", true);

    /**
     * ARGB used for the toast title text for this style.
     */
    private final int titleColor;

    /**
     * The icon for this style, or {@code null} when it carries no icon.
     */
    @Nullable
    private final ResourceLocation icon;

    /**
     * Whether this style tints its {@link #icon} with its title colour.
     */
    private final boolean iconTinted;

    /**
     * Styles built through this constructor have no icon and a tint of 0.
     */
    NotificationStyle(int titleColor) {
        this.titleColor = titleColor;
        this.icon = null;
        this.iconTinted = false;
    }

    NotificationStyle(int titleColor, @NotNull String iconName, boolean iconTinted) {
        this.titleColor = titleColor;
        // The name becomes the file, so "info" gives textures/gui/notifications/info.png.
        this.icon = ModResources.location("textures/gui/notifications/" + iconName + ".png");
        this.iconTinted = iconTinted;
    }

    /**
     * Returns the ARGB colour used for the title text of this style.
     *
     * @return the title colour
     */
    public int getTitleColor() {
        return this.titleColor;
    }

    /**
     * Returns the icon for this style, or {@code null} if it has none.
     *
     * @return the icon resource, or {@code null}
     */
    @Nullable
    public ResourceLocation getIcon() {
        return this.icon;
    }

    /**
     * Returns the ARGB tint to draw this style's icon with, or {@code 0} to draw it untinted.
     *
     * @return the icon tint, or {@code 0} for no tint
     */
    public int getIconTint() {
        // 0 stands for "no tint", so a tinted style whose title colour were 0 would also read as
        // untinted. UPDATE keeps its icon but returns 0.
        return this.iconTinted ? this.titleColor : 0;
    }
}
