package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A mouse wheel turn given to the widget under the mouse and then to its parents, until one
 * consumes it.
 */
public class ScrollEvent {

    private final @NotNull Widget<?> target;
    private final double mouseX;
    private final double mouseY;
    private final double scrollDelta;
    private boolean handled;

    public ScrollEvent(@NotNull Widget<?> target, double mouseX, double mouseY, double scrollDelta) {
        this.target = target;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.scrollDelta = scrollDelta;
    }

    public @NotNull Widget<?> getTarget() { return this.target; }
    public double getMouseX() { return this.mouseX; }
    public double getMouseY() { return this.mouseY; }

    /**
     * Positive when the wheel turns away from the user.
     */
    public double getScrollDelta() { return this.scrollDelta; }

    public void consume() {
        this.handled = true;
    }

    public boolean isHandled() { return this.handled; }

    public boolean isPropagationStopped() { return this.handled; }
}
