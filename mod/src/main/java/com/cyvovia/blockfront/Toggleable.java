/*
 * Single-method interface that reports whether something is enabled.
 */
package com.cyvovia.blockfront;

public interface Toggleable {

    boolean isEnabled();
}
