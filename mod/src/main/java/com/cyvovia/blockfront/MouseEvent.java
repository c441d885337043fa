package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A mouse press, drag or release given to a widget and then to its parents. A handler marks it
 * handled; consume also stops it from reaching the parents.
 */
public class MouseEvent {

    private final @NotNull Widget<?> target;
    private final double mouseX;
    private final double mouseY;
    private final int button;
    private boolean handled;
    private boolean propagationStopped;

    public MouseEvent(@NotNull Widget<?> target, double mouseX, double mouseY, int button) {
        this.target = target;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.button = button;
    }

    public @NotNull Widget<?> getTarget() { return this.target; }
    public double getMouseX() { return this.mouseX; }
    public double getMouseY() { return this.mouseY; }
    public int getButton() { return this.button; }

    public boolean isLeftButton() {
        return this.button == 0;
    }

    public void markHandled() {
        this.handled = true;
    }

    public boolean isHandled() { return this.handled; }

    public void consume() {
        this.handled = true;
        this.propagationStopped = true;
    }

    public boolean isPropagationStopped() { return this.propagationStopped; }
}
