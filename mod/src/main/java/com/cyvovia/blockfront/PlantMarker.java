package com.cyvovia.blockfront;

/**
 * Marks an item that is planted at an objective (the bomb) rather than used in place.
 */
public interface PlantMarker {
}
