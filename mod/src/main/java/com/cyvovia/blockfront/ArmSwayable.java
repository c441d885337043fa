package com.cyvovia.blockfront;

/**
 * Marker only: it declares no methods and adds no behaviour by itself.
 */
public interface ArmSwayable {
    // marker interface
}
