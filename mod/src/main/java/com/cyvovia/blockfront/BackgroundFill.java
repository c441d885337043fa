package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * Blurs what lies behind the widget's bounds before the widget draws, with the player's menu
 * blur setting faded by the current opacity.
 */
public class BackgroundFill implements RenderEffect {

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        int radius = Math.round(Minecraft.getInstance().options.getMenuBackgroundBlurriness() * canvas.getOpacityScale());
        if (radius <= 0) {
            return;
        }
        canvas.pushScissor(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
        canvas.blurBackground(radius);
        canvas.popScissor();
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
    }
}
