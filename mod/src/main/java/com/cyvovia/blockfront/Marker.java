/*
 * Declares an empty interface; implementing types gain no methods.
 */
package com.cyvovia.blockfront;

public interface Marker {
}
