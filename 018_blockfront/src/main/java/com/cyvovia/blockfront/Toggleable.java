package com.cyvovia.blockfront;

/**
 * This interface defines a toggle state.
 */
public interface Toggleable {
    /**
     * @return true whenever the object is enabled.
     */
    boolean isEnabled();
}
