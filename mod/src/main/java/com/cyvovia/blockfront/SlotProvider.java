/*
 * Single-method interface that exposes an integer slot count.
 */
package com.cyvovia.blockfront;

public interface SlotProvider {

    int getSlotCount();
}
