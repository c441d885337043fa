package com.cyvovia.blockfront;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menus' flat button: a filled box (hover colour under the mouse, dimmed when inactive), an
 * optional drop shadow under the box, an optional centred icon, and the centred label moved by a
 * text offset. The setters return the button, so screens chain them after the constructor; the
 * screens call them under several names (textShadow/withTextShadow/setTextShadow ...).
 */
public class ActionButton extends Button {
    public enum TextShadow { NONE, SHADOW }
    public enum ButtonShadow { NONE, SHADOW }
    public enum BoxShadow { NONE, SHADOW }
    public enum Style { NONE, SHADOW }

    private static final int SHADOW_COLOR = 0x80000000;
    private static final int INACTIVE_TEXT_COLOR = 0xFFA0A0A0;
    private int color = 0xC0202020;
    private int hoverColor = 0xC0404040;
    private boolean textShadow = true;
    private boolean boxShadow = false;
    private float textOffsetX = 0.0F;
    private float textOffsetY = 0.0F;
    private @Nullable Component tooltip;
    private @Nullable ResourceLocation icon;
    private int iconWidth = 16;
    private int iconHeight = 16;
    private @Nullable Predicate<ActionButton> enabledWhen;

    public ActionButton(int x, int y, int width, int height, @NotNull Component message, @NotNull OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public ActionButton textShadow(@NotNull TextShadow shadow) {
        this.textShadow = shadow == TextShadow.SHADOW;
        return this;
    }

    public ActionButton withTextShadow(@NotNull TextShadow shadow) { return this.textShadow(shadow); }

    public ActionButton setTextShadow(@NotNull TextShadow shadow) { return this.textShadow(shadow); }

    public ActionButton buttonShadow(@NotNull ButtonShadow shadow) {
        this.boxShadow = shadow == ButtonShadow.SHADOW;
        return this;
    }

    public ActionButton withBoxShadow(@NotNull BoxShadow shadow) { return this.buttonShadow(ButtonShadow.values()[shadow.ordinal()]); }

    public ActionButton setStyle(@NotNull Style style) { return this.buttonShadow(ButtonShadow.values()[style.ordinal()]); }

    public ActionButton color(int color) {
        this.color = color;
        return this;
    }

    public ActionButton withColor(int color) { return this.color(color); }

    public ActionButton hoverColor(int hoverColor) {
        this.hoverColor = hoverColor;
        return this;
    }

    public ActionButton withHoverColor(int hoverColor) { return this.hoverColor(hoverColor); }

    public ActionButton offset(float x, float y) {
        this.textOffsetX = x;
        this.textOffsetY = y;
        return this;
    }

    public ActionButton withTextOffset(float x, float y) { return this.offset(x, y); }

    public ActionButton setTextOffset(float x, float y) { return this.offset(x, y); }

    public ActionButton withTooltip(@Nullable Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public ActionButton setTooltip(@Nullable Component tooltip) { return this.withTooltip(tooltip); }

    public ActionButton withIcon(@Nullable ResourceLocation icon) {
        this.icon = icon;
        return this;
    }

    public ActionButton setIcon(@Nullable ResourceLocation icon) { return this.withIcon(icon); }

    public ActionButton setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    public ActionButton withIconSize(int size) { return this.setIconSize(size, size); }

    /** The button is active only while the test holds; tested every frame before drawing. */
    public ActionButton withEnabledWhen(@NotNull Predicate<ActionButton> enabledWhen) {
        this.enabledWhen = enabledWhen;
        return this;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (this.enabledWhen != null) {
            this.active = this.enabledWhen.test(this);
        }
        final int x = this.getX();
        final int y = this.getY();
        if (this.boxShadow) {
            graphics.fill(x + 1, y + 1, x + this.width + 1, y + this.height + 1, SHADOW_COLOR);
        }
        graphics.fill(x, y, x + this.width, y + this.height, this.active && this.isHovered ? this.hoverColor : this.color);
        if (this.icon != null) {
            graphics.blit(this.icon, x + (this.width - this.iconWidth) / 2, y + (this.height - this.iconHeight) / 2,
                    0.0F, 0.0F, this.iconWidth, this.iconHeight, this.iconWidth, this.iconHeight);
        }
        final Font font = Minecraft.getInstance().font;
        final Component message = this.getMessage();
        graphics.pose().pushPose();
        graphics.pose().translate(this.textOffsetX, this.textOffsetY, 0.0F);
        graphics.drawString(font, message, x + (this.width - font.width(message)) / 2, y + (this.height - font.lineHeight) / 2 + 1,
                this.active ? 0xFFFFFFFF : INACTIVE_TEXT_COLOR, this.textShadow);
        graphics.pose().popPose();
        if (this.isHovered && this.tooltip != null) {
            graphics.renderTooltip(font, this.tooltip, mouseX, mouseY);
        }
    }
}
