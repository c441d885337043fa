package com.cyvovia.blockfront;

/** The helpers of {@link InteractionRules}, under the name that the 012 files call them by. */
public final class BlockUtil extends InteractionRules {
    private BlockUtil() {
    }
}
