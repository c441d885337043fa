/*
 * Defines the categories a player report can carry, each pairing a short title and a longer
 * description with a tag string that fromTag maps back to its constant.
 */
package com.cyvovia.bflib.cloud.common;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public enum ReportType {
    CHAT_ABUSE("Chat", "Chat spam, harassment, offensive language and abuse", "chat"),
    VOICE_CHAT_ABUSE("Voice", "VC spam, harassment, offensive language and abuse", "voice"),
    CHEATING("Hack", "Hacked clients, X-ray and visual enhancements", "cheating"),
    EXPLOITING("Exploit", "Map exploits and game changing glitches", "exploiting"),
    BAD_NAME("Username", "Inappropriate or offensive username", "bad_name"),
    BAD_MOOD("Mood", "Inappropriate or offensive mood", "bad_clan_or_mood"),
    BAD_SKIN("Skin", "Inappropriate or offensive player skin", "bad_skin"),
    BAD_CLAN("Clan", "Inappropriate or offensive clan name", "bad_clan");

    /**
     * Short label for the category, such as "Chat" for CHAT_ABUSE.
     */
    @Nonnull
    private final String title;
    @Nonnull
    private final String description;
    /**
     * Key matched by fromTag; every constant's tag differs, so a lookup finds at most one.
     */
    @Nonnull
    private final String tag;

    private ReportType(@Nonnull final String title, @Nonnull final String description, @Nonnull final String tag) {
        this.title = title;
        this.description = description;
        this.tag = tag;
    }

    @Nullable
    public static ReportType fromTag(@Nonnull String tag) {
        // Scans constants in declaration order with case-sensitive String.equals, so "chat"
        // returns CHAT_ABUSE but "Chat" matches nothing.
        for (ReportType reportType : values()) {
            if (reportType.getTag().equals(tag)) {
                return reportType;
            }
        }
        // Unknown tags yield null rather than an exception, so callers must check the result.
        return null;
    }

    @Nonnull
    public String getTitle() {
        return this.title;
    }

    @Nonnull
    public String getDescription() {
        return this.description;
    }

    @Nonnull
    public String getTag() {
        return this.tag;
    }
}
