/*
 * Static logging helpers over one Log4j logger. Each message is formatted with String.format and
 * printed after a "[BlockFront]" tag at info, warn or error level, and logException also attaches
 * a throwable's stack trace.
 */
package com.cyvovia.blockfront;

import java.util.IllegalFormatException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class Log {
    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("BlockFront");

    @NotNull
    private static String format(@NotNull String format, @NotNull Object... args) {
        // With no arguments the text is returned as is, so a lone '%' such as "100%" prints
        // unchanged.
        if (args.length == 0) {
            return format;
        } else {
            try {
                return String.format(format, args);
            } catch (IllegalFormatException pE) {
                // A malformed pattern or mismatched arguments fall back to the raw pattern text
                // instead of throwing.
                return format;
            }
        }
    }

    public static void log(@NotNull String format, @NotNull Object... args) {
        LOGGER.info("[{}] {}", "BlockFront", format(format, args));
    }

    public static void warn(@NotNull String format, @NotNull Object... args) {
        LOGGER.warn("[{}] {}", "BlockFront", format(format, args));
    }

    public static void logError(@NotNull String format, @NotNull Object... args) {
        LOGGER.error("[{}] {}", "BlockFront", format(format, args));
    }

    public static void error(@NotNull String message, @NotNull Throwable throwable) {
        // Passes no format arguments, so the message is printed verbatim.
        logException(message, throwable);
    }

    public static void logException(@NotNull String format, @NotNull Throwable throwable, @NotNull Object... args) {
        // Log4j treats the trailing throwable beyond the two placeholders as the event's exception
        // and prints its stack trace.
        LOGGER.error("[{}] {}", "BlockFront", format(format, args), throwable);
    }
}
