/*
 * Gives each way a round can end a translated message, built from a key under
 * bf.message.gamemode.def.result.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public enum RoundResult {

    ELIMINATION("elimination"),

    TIME("time"),

    BOMB_EXPLODED("exploded"),

    BOMB_DEFUSED("defused");

    @NotNull private final Component message;

    RoundResult(@NotNull String messageKey) {
        // Built once per constant, so getMessage returns the same Component on every call.
        this.message = Component.translatable("bf.message.gamemode.def.result." + messageKey);
    }

    @NotNull
    public Component getMessage() {
        return this.message;
    }

    /** {@code true} for the two results caused by the bomb. */
    public boolean isBomb() {
        return this == BOMB_EXPLODED || this == BOMB_DEFUSED;
    }
}
