/*
 * Holds one boolean, false at first; anyone reads it, only subclasses or this package set it.
 */
package com.cyvovia.blockfront;

public abstract class BooleanFlagHolder {

    private boolean active = false;

    public boolean getActive() {
        return this.active;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }
}
