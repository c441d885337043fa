/*
 * Lets callers ask an object whether it is currently active.
 */
package com.cyvovia.blockfront;

public interface Activatable {
   boolean isActive();
}
