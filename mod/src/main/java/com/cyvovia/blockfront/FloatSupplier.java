/*
 * Supplies a primitive float, which avoids the boxing a Supplier<Float> would need.
 */
package com.cyvovia.blockfront;

public interface FloatSupplier {
    float getFloat();
}
