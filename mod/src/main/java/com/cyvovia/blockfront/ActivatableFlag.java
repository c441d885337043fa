/*
 * Declares a single boolean query reporting whether the implementer is active.
 */
package com.cyvovia.blockfront;

public interface ActivatableFlag {
    boolean isActive();
}
