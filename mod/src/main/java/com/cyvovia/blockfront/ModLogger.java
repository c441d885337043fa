/*
 * Static logging front that sends every message through one log4j logger and prefixes it with the
 * bracketed mod name. Optional arguments are applied with String.format before log4j sees the
 * text.
 */
package com.cyvovia.blockfront;

import java.util.IllegalFormatException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class ModLogger {

    private static final @NotNull Logger logger = LogManager.getLogger("BlockFront");

    private static @NotNull String formatMessage(@NotNull String message, @NotNull Object... args) {
        // With no arguments the message is returned untouched, so a literal % in it is never
        // treated as a format specifier.
        if (args.length == 0) {
            return message;
        }

        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            // If formatting fails (e.g., mismatched placeholders), return the original message
            return message;
        }
    }

    public static void log(@NotNull String message, @NotNull Object... args) {
        // The {} placeholders are log4j's own and are filled separately from the String.format
        // step.
        logger.info("[{}] {}", "BlockFront", formatMessage(message, args));
    }

    public static void warn(@NotNull String message, @NotNull Object... args) {
        logger.warn("[{}] {}", "BlockFront", formatMessage(message, args));
    }

    public static void logError(@NotNull String message, @NotNull Object... args) {
        logger.error("[{}] {}", "BlockFront", formatMessage(message, args));
    }

    /** {@link #logErrorWithCause} under the name the renderers use. */
    public static void error(@NotNull String message, @NotNull Throwable ex) {
        logErrorWithCause(message, ex);
    }

    public static void logErrorWithCause(@NotNull String message, @NotNull Throwable ex, @NotNull Object... args) {
        // The throwable follows the placeholder arguments, so log4j records it as the cause along
        // with its stack trace.
        logger.error("[{}] {}", "BlockFront", formatMessage(message, args), ex);
    }

}
