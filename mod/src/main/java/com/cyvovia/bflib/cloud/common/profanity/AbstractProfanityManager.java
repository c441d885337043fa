/*
 * Screens chat messages against a list of profanity entries and returns the highest severity
 * found, leaving the reaction to each hit and the logging to subclasses. Entries come from a JSON
 * file or from setProfanities, and both paths compile each entry's pattern before the filter turns
 * active. Messages are normalized before matching, and exceptions and the partial-match setting
 * decide which hits count.
 */
package com.cyvovia.bflib.cloud.common.profanity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.unimi.dsi.fastutil.chars.Char2CharOpenHashMap;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractProfanityManager {
    private static final Char2CharOpenHashMap NORMALIZATION_MAP = new Char2CharOpenHashMap();
    @Nullable private List<Profanity> profanities;
    private boolean isActive;

    public AbstractProfanityManager() {
        this.isActive = false;
        this.profanities = Collections.emptyList();
    }

    public AbstractProfanityManager(@NotNull Path profanitiesFilePath) {
        File profanitiesFile = profanitiesFilePath.toFile();

        if (!profanitiesFile.exists()) {
            this.isActive = false;
            this.log("The profanity filter has been disabled. ('%s' file not found)", profanitiesFile.getAbsolutePath());
            return;
        }

        try (FileReader fileReader = new FileReader(profanitiesFile)) {
            // Only IOException is caught below, so a malformed file or an invalid pattern in an
            // entry leaves the constructor as an unchecked exception.
            this.profanities = new Gson().fromJson(fileReader, new TypeToken<List<Profanity>>(){}.getType());
            // Gson yields null when the reader holds no JSON, as for an empty file.
            if (this.profanities == null) {
                this.isActive = false;
                this.log("The profanity filter has been disabled. ('%s' file is empty)", profanitiesFile.getAbsolutePath());
                return;
            }
            this.profanities.forEach(Profanity::initPattern);
            this.isActive = true;

            this.log("The profanity filter has been enabled. ('%s' file found)", profanitiesFile.getAbsolutePath());
        } catch (IOException e) {
            this.isActive = false;
            this.logError("The profanity filter has been disabled. (%s)", e.getMessage());
        }
    }

    public void setProfanities(@NotNull List<Profanity> profanities) {
        // The given list is kept as is, not copied, and an empty list leaves the filter inactive.
        this.profanities = profanities;
        this.profanities.forEach(Profanity::initPattern);
        this.isActive = !profanities.isEmpty();
        this.log("Profanity filter updated with %d entries. Active: %s", profanities.size(), this.isActive);
    }

    public boolean isActive() {
        return this.isActive;
    }

    public int processMessage(@NotNull UUID playerUUID, @NotNull String message) {
        // Returns 0 when the filter is off or no entries were loaded, the same value as a message
        // with no hits.
        if (!this.isActive || this.profanities == null) return 0;

        String normalizedMessage = this.normalizeMessage(message);
        // A normalized message with no space, including an empty one, counts as a single word and
        // skips entries marked to ignore standalone words.
        boolean isSingleWord = !normalizedMessage.contains(" ");
        int maxSeverity = 0;

        for (Profanity profanity : this.profanities) {
            if (isSingleWord && profanity.getIgnoreStandalone()) continue;

            Matcher matcher = profanity.getPattern().matcher(normalizedMessage);

            while (matcher.find()) {
                String matched = matcher.group();
                boolean allowPartial = profanity.getAllowPartial();

                // A hit counts when no exception matches it and either partial matches are allowed
                // or the hit equals the match text ignoring case. Each counted hit is handed to
                // the subclass at once, so one message can trigger several calls.
                if (!this.isException(profanity, matched)) {
                    if (allowPartial || (matched.equalsIgnoreCase(profanity.getMatch()))) {
                        this.handleProfanityImmediately(playerUUID, profanity, message);
                        maxSeverity = Math.max(maxSeverity, profanity.getSeverity());
                    }
                }
            }
        }

        return maxSeverity;
    }

    @NotNull
    private String normalizeMessage(@NotNull String message) {
        StringBuilder normalized = new StringBuilder(message.length());

        for (char c : message.toCharArray()) {
            // For example, "H3ll0 w0rld!" becomes "hello worldi": 3 and 0 map to letters, ! maps
            // to i, and digits or symbols with no mapping are dropped.
            char replacement = NORMALIZATION_MAP.getOrDefault(c, c);
            if (Character.isLetter(replacement) || Character.isWhitespace(replacement)) {
                normalized.append(Character.toLowerCase(replacement));
            }
        }

        return normalized.toString();
    }

    private boolean isException(@NotNull Profanity profanity, @NotNull String matched) {
        // Each exception has every * replaced by the matched text, and the result is used as a
        // regex that must match the whole hit. The hit holds only letters and whitespace, since it
        // comes from the normalized message.
        return profanity.getExceptions().stream()
                .map(exception -> exception.replace("*", matched))
                .anyMatch(matched::matches);
    }

    protected abstract void handleProfanityImmediately(@NotNull UUID playerUUID, @NotNull Profanity profanity, @NotNull String message);
    protected abstract void log(@NotNull String format, Object... args);
    protected abstract void logError(@NotNull String format, Object... args);

    static {
        // Characters missing here map to themselves through getOrDefault in normalizeMessage.
        NORMALIZATION_MAP.put('0', 'o');
        NORMALIZATION_MAP.put('1', 'i');
        NORMALIZATION_MAP.put('!', 'i');
        NORMALIZATION_MAP.put('3', 'e');
        NORMALIZATION_MAP.put('4', 'a');
        NORMALIZATION_MAP.put('@', 'a');
        NORMALIZATION_MAP.put('5', 's');
        NORMALIZATION_MAP.put('$', 's');
        NORMALIZATION_MAP.put('7', 't');
        NORMALIZATION_MAP.put('8', 'b');
        NORMALIZATION_MAP.put('#', 'h');
    }
}
