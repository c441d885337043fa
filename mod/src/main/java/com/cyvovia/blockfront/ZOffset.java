package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Moves a widget's drawing toward the viewer by a depth offset, so it draws over widgets with a
 * lower one.
 */
public class ZOffset implements RenderEffect {

    private final float offset;

    public ZOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void update(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().pushPose();
        canvas.getPoseStack().translate(0.0F, 0.0F, this.offset);
    }

    @Override
    public void revert(@NotNull UiCanvas canvas, @NotNull Widget<?> widget) {
        canvas.flush();
        canvas.getPoseStack().popPose();
    }
}
