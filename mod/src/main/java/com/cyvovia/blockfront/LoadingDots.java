/*
 * Builds a cycling loading indicator of zero to three dots from a tick count, either as a string
 * or as a chat component.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class LoadingDots {
    private static final int dotsInterval = 10;
    @NotNull
    private static final StringBuilder builder = new StringBuilder();

    @NotNull
    public static String getDots(float ticks) {
        builder.setLength(0);
        // Adds one dot every 10 ticks and wraps after three: 25 ticks gives 2.5, so two dots; 45
        // ticks gives 0.5, so none.
        builder.append(".".repeat(Math.max(0, (int)(ticks / 10.0f % 4.0f))));
        return builder.toString();
    }

    @NotNull
    public static Component getDotsComponent(float ticks) {
        return Component.literal(getDots(ticks));
    }
}
