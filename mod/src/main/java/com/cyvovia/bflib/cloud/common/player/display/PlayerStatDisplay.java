/*
 * Describes how one player statistic is labelled, grouped, coloured and formatted, and carries the
 * function that reads its number from a player's cloud data. The factory starts an instance with
 * no emoji and both flags off. Each with-method returns a new record with one field changed, so
 * calls chain straight off the factory. getValue applies the stored function, and isHidden
 * combines that value with the hide-when-zero flag.
 */
package com.cyvovia.bflib.cloud.common.player.display;

import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;

import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Display definition for one player-profile statistic.
 *
 * @param key stable stat key
 * @param langKey translation key
 * @param englishName English display name
 * @param category stat category
 * @param color display color
 * @param format value formatting
 * @param value stat value read from cloud data
 */
public record PlayerStatDisplay(
        @NotNull String key,
        @NotNull String langKey,
        @NotNull String englishName,
        @Nullable String discordEmoji,
        @NotNull StatCategory category,
        @NotNull StatColor color,
        @NotNull StatFormat format,
        boolean showOnHover,
        boolean hideWhenZero,
        @NotNull ToDoubleFunction<AbstractPlayerCloudData<?, ?>> value
) {
    /**
     * Sets discordEmoji to null and both showOnHover and hideWhenZero to false; callers turn these
     * on afterwards through the with-methods.
     */
    @NotNull
    public static PlayerStatDisplay of(
            @NotNull String key,
            @NotNull String langKey,
            @NotNull String englishName,
            @NotNull StatCategory category,
            @NotNull StatColor color,
            @NotNull StatFormat format,
            @NotNull ToDoubleFunction<AbstractPlayerCloudData<?, ?>> value
    ) {
        return new PlayerStatDisplay(key, langKey, englishName, null, category, color, format, false, false, value);
    }

    /**
     * Builds a new record with showOnHover set and leaves the receiver unchanged, so the returned
     * value is the one to keep.
     */
    @NotNull
    public PlayerStatDisplay withHover() {
        return new PlayerStatDisplay(this.key, this.langKey, this.englishName, this.discordEmoji, this.category, this.color, this.format, true, this.hideWhenZero, this.value);
    }

    /**
     * Like withHover, this returns a new record, here with hideWhenZero set, and copies every
     * other field from the receiver.
     */
    @NotNull
    public PlayerStatDisplay withHideWhenZero() {
        return new PlayerStatDisplay(this.key, this.langKey, this.englishName, this.discordEmoji, this.category, this.color, this.format, this.showOnHover, true, this.value);
    }

    /**
     * Replaces any earlier emoji, so calling it twice keeps the second value.
     */
    @NotNull
    public PlayerStatDisplay withEmoji(@NotNull String discordEmoji) {
        return new PlayerStatDisplay(this.key, this.langKey, this.englishName, discordEmoji, this.category, this.color, this.format, this.showOnHover, this.hideWhenZero, this.value);
    }

    /**
     * Runs the stored reader on each call, so the result reflects the data object at call time,
     * not when the display was built.
     */
    public double getValue(@NotNull AbstractPlayerCloudData<?, ?> playerData) {
        return this.value.applyAsDouble(playerData);
    }

    /**
     * True only when the flag is set and the value is exactly 0.0. A stat without the flag is
     * never hidden, and a small nonzero ratio such as 0.01 stays visible.
     */
    public boolean isHidden(@NotNull AbstractPlayerCloudData<?, ?> playerData) {
        return this.hideWhenZero && this.getValue(playerData) == 0.0D;
    }
}
