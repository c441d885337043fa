/*
 * Lists the kinds of player report, each with a short title, a longer description and a lower-case
 * tag. fromTag maps a tag string back to its constant.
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
    BAD_CLAN_OR_MOOD_NAME("Clan Tag / Mood", "Inappropriate or offensive clan tag or mood", "bad_clan_or_mood"),
    BAD_SKIN("Skin", "Inappropriate or offensive player skin", "bad_skin");

    final String title;
    final String description;
    final String tag;

    @Nullable
    public static ReportType fromTag(@Nonnull String tag) {
        // A linear scan over all constants with an exact, case-sensitive match on the tag. For
        // example, "voice" gives VOICE_CHAT_ABUSE, but "Voice" (a title) or "VOICE" gives null.
        for(final ReportType report : values()) {
            if(report.getTag().equals(tag)) {
                return report;
            }
        }

        return null;
    }

    /**
     * Titles and descriptions need not be unique for lookup, but tags must differ, or fromTag
     * returns only the first constant with that tag.
     */
    ReportType(@Nonnull String title, @Nonnull String description, @Nonnull String tag) {
        this.title = title;
        this.description = description;
        this.tag = tag;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTag() {
        return this.tag;
    }
}
