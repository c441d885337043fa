package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Changes the canvas state around a widget's drawing: update runs before the widget and its
 * children are drawn, revert after.
 */
public interface RenderEffect {

    void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget);

    void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget);
}
