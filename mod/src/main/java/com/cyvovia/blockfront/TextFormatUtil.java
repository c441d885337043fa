/*
 * Formatting helpers for on-screen text: grouped integers, width-limited strings with "..."
 * markers, bars of block characters and day-hour-minute-second durations. The methods share no
 * state, and abbreviate is abbreviateWithOffset with offset 0.
 */
package com.cyvovia.blockfront;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;

public final class TextFormatUtil {
   @Nonnull
   public static String formatNumber(long number) {
      // Locale.ROOT gives the same grouping on every machine, e.g. 1234567 becomes "1,234,567".
      return NumberFormat.getIntegerInstance(Locale.ROOT).format(number);
   }

   @Nonnull
   public static String abbreviate(@Nonnull String s, int width) {
      return abbreviateWithOffset(s, 0, width);
   }

   @Nonnull
   public static String abbreviateWithOffset(@Nonnull String s, int offset, int maxWidth) {
      int len = s.length();
      if (len <= maxWidth) {
         return s;
      } else {
         StringBuilder sb = new StringBuilder(maxWidth);
         if (offset > len) {
            sb.append("...");
         } else if (len - offset < maxWidth - 3) {
            // The text from offset on is short enough, so the tail is shown: length 20, width 10
            // and offset 15 give "..." plus the last 7 characters.
            sb.append("...").append(s, len - (maxWidth - 3), len);
         } else if (offset - 1 < 3) {
            // An offset from 0 to 3 keeps the head: length 20 and width 10 give the first 7
            // characters, then "...".
            sb.append(s, 0, maxWidth - 3).append("...");
         } else if (maxWidth - 3 < 4) {
            // Once the head is skipped, fewer than four visible characters are refused.
            throw new IllegalArgumentException("Minimum abbreviation width with offset is 7");
         } else if (offset + (maxWidth - 3) < len) {
            // The middle window is cut on both sides by recursing with offset 0: length 20, width
            // 10 and offset 5 give "...", then 4 characters from index 5, then "...", 10
            // characters in total.
            sb.append("...").append(abbreviateWithOffset(s.substring(offset), 0, maxWidth - 3));
         } else {
            sb.append("...").append(s.substring(len - (maxWidth - 3)));
         }

         return sb.toString();
      }
   }

   @Nonnull
   public static String progressBar(int size) {
      // One block per unit; zero or negative size gives an empty string.
      return IntStream.range(0, size).mapToObj((o) -> "█").collect(Collectors.joining());
   }

   @Nonnull
   public static String formatDuration(long milliseconds) {
      if (milliseconds < 0L) {
         throw new IllegalArgumentException("Duration must be greater than zero!");
      } else {
         // Each unit is subtracted before the next smaller one is taken, so 90061000 ms gives "1d
         // 1h 1m 1s"; leftover milliseconds are dropped.
         long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
         milliseconds -= TimeUnit.DAYS.toMillis(days);
         long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
         milliseconds -= TimeUnit.HOURS.toMillis(hours);
         long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
         milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
         long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
         return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
      }
   }
}
