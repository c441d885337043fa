package com.cyvovia.blockfront;

/** The item holders under the name the older entities use (ModItems' holders are reached through it). */
public final class BlockfrontItems extends ModItems {
    private BlockfrontItems() {
    }
}
