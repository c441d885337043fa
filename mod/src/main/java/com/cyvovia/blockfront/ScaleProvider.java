/*
 * Single-method interface that exposes a float scale value.
 */
package com.cyvovia.blockfront;

public interface ScaleProvider {

    float getScale();
}
