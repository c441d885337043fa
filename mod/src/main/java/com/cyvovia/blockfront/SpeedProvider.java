/*
 * Declares one method returning a float speed multiplier.
 */
package com.cyvovia.blockfront;

public interface SpeedProvider {
    float getSpeedMultiplier();
}
