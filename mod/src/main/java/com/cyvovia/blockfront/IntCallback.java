/*
 * Single-method callback that takes a primitive int, so the value is never boxed to Integer.
 */
package com.cyvovia.blockfront;

public interface IntCallback {
    void accept(int value);
}
