package com.cyvovia.blockfront;

/** The helpers of {@link InteractionRules}, under the name that the 017 and 022 files call them by. */
public final class GameUtils extends InteractionRules {
    private GameUtils() {
    }
}
