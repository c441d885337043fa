package com.cyvovia.bflib.common.util;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Formats times and durations for display.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * How long ago the time was, in the largest whole unit: "just now", "5 minutes ago", "1 day ago".
     * A time in the future reads as "just now".
     */
    public static @NotNull String formatRelativeTime(long epochMillis) {
        return formatRelativeTime(epochMillis, System.currentTimeMillis());
    }

    static @NotNull String formatRelativeTime(long epochMillis, long nowMillis) {
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(nowMillis - epochMillis);
        if (seconds < 60) {
            return "just now";
        }
        final long minutes = seconds / 60;
        final long hours = minutes / 60;
        final long days = hours / 24;
        if (days > 0) {
            return plural(days, "day") + " ago";
        }
        return hours > 0 ? plural(hours, "hour") + " ago" : plural(minutes, "minute") + " ago";
    }

    /**
     * A duration in seconds as minutes and seconds, with hours when there are any: "4:05", "1:02:03".
     */
    public static @NotNull String formatDuration(long seconds) {
        final long total = Math.max(0, seconds);
        final long hours = total / 3600;
        final long minutes = (total % 3600) / 60;
        final long secs = total % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, secs) : String.format("%d:%02d", minutes, secs);
    }

    /**
     * A duration in milliseconds broken into its non-zero units: "1h 2m 3s"; under a second is "0s".
     */
    public static @NotNull String formatDurationBreakdown(long millis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, millis));
        final long days = seconds / 86400;
        final long hours = (seconds % 86400) / 3600;
        final long minutes = (seconds % 3600) / 60;
        seconds %= 60;
        final StringBuilder builder = new StringBuilder();
        if (days > 0) builder.append(days).append("d ");
        if (hours > 0) builder.append(hours).append("h ");
        if (minutes > 0) builder.append(minutes).append("m ");
        if (seconds > 0 || builder.isEmpty()) builder.append(seconds).append("s");
        return builder.toString().trim();
    }

    private static @NotNull String plural(long amount, @NotNull String unit) {
        return amount + " " + unit + (amount == 1 ? "" : "s");
    }
}
