/*
 * Holds the label, press handler and optional display settings for one menu button, exposed
 * through getters. Title and handler are fixed at construction. Tooltip, colours, text colour and
 * callback can be set in any order through chained setters that each return this same builder.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuButtonBuilder {

    private final @NotNull Component title;
    private final Button.@NotNull OnPress onPress;
    private @Nullable Component tooltip = null;
    /**
     * Colours stay -1 until a setter runs, and setColors always writes normal and hovered
     * together.
     */
    private int normalColor = -1;
    private int hoveredColor = -1;
    private int textColor = -1;
    /**
     * Stays null unless setCallback is called, which takes a non-null consumer.
     */
    private @Nullable Consumer<ActionButton> callback = null;

    public MenuButtonBuilder(@NotNull final Component title, final Button.@NotNull OnPress onPress) {
        this.title = title;
        this.onPress = onPress;
    }

    public @Nullable Consumer<ActionButton> getCallback() {
        return this.callback;
    }

    public @NotNull Component getTitle() {
        return this.title;
    }

    public @Nullable Component getTooltip() {
        return this.tooltip;
    }

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getHoveredColor() {
        return this.hoveredColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Returns the same handler as getAction, so both names reach one OnPress.
     */
    public Button.@NotNull OnPress getOnPress() {
        return this.onPress;
    }

    /** The press action under the name the popup screen uses. */
    public Button.@NotNull OnPress getAction() {
        return this.onPress;
    }

    public @NotNull MenuButtonBuilder setTextColor(final int textColor) {
        this.textColor = textColor;
        return this;
    }

    public @NotNull MenuButtonBuilder setTooltip(@Nullable Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public @NotNull MenuButtonBuilder setColors(final int normalColor, final int hoveredColor) {
        this.normalColor = normalColor;
        this.hoveredColor = hoveredColor;
        return this;
    }

    public MenuButtonBuilder setCallback(@NotNull Consumer<ActionButton> callback) {
        this.callback = callback;
        return this;
    }
}
