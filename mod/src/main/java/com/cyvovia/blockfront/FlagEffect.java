package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Clips a widget and its children to the widget's bounds.
 */
public class FlagEffect implements RenderEffect {

    public static @NotNull FlagEffect createEnabled() {
        return new FlagEffect();
    }

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.pushScissor(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.popScissor();
    }
}
