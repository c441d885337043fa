package com.cyvovia.blockfront;

/**
 * Used to mark classes.
 */
public interface Marker {
}
