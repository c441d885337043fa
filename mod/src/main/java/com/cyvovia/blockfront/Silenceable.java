/*
 * Declares a single query for whether an implementing object is currently active.
 */
package com.cyvovia.blockfront;

public interface Silenceable {
   boolean isActive();
}
