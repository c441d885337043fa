package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A key press or typed character given to the focused widget and then to its parents. A press
 * carries the key code and no character; a typed character carries the character.
 */
public class KeyEvent {

    private final @NotNull Widget<?> target;
    private final int keyCode;
    private final int scanCode;
    private final int modifiers;
    private final char character;
    private boolean handled;

    public KeyEvent(@NotNull Widget<?> target, int keyCode, int scanCode, int modifiers, char character) {
        this.target = target;
        this.keyCode = keyCode;
        this.scanCode = scanCode;
        this.modifiers = modifiers;
        this.character = character;
    }

    public @NotNull Widget<?> getTarget() { return this.target; }
    public int getKeyCode() { return this.keyCode; }
    public int getScanCode() { return this.scanCode; }
    public int getModifiers() { return this.modifiers; }
    public char getCharacter() { return this.character; }

    public boolean hasCharacter() {
        return this.character != 0;
    }

    /**
     * A handled key stops at this widget and is reported as used.
     */
    public void markHandled() {
        this.handled = true;
    }

    /**
     * Gives the key back: the widget did not use it, so it goes on to the parents.
     */
    public void clearPersistent() {
        this.handled = false;
    }

    public boolean isHandled() { return this.handled; }

    public boolean isPropagationStopped() { return this.handled; }
}
