package com.cyvovia.blockfront;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments an asset sub-command takes: named free words, or one word out of fixed options.
 */
public final class CommandArguments {
    @NotNull
    private final List<String> names;
    @Nullable
    private final List<String> options;

    private CommandArguments(@NotNull List<String> names, @Nullable List<String> options) {
        this.names = names;
        this.options = options;
    }

    @NotNull
    public static CommandArguments of(@NotNull String... names) {
        return new CommandArguments(List.of(names), null);
    }

    @NotNull
    public static CommandArguments options(@NotNull String... options) {
        return new CommandArguments(List.of("option"), List.of(options));
    }

    /** True when there are enough words and, for options, the first is one of them (any case). */
    public boolean accepts(@NotNull String[] words) {
        if (words.length < this.names.size()) {
            return false;
        }
        return this.options == null || this.options.stream().anyMatch(o -> o.equalsIgnoreCase(words[0]));
    }

    @NotNull
    public String usage() {
        if (this.options != null) {
            return String.join("|", this.options);
        }
        return String.join(" ", this.names.stream().map(n -> "<" + n + ">").toList());
    }

    @NotNull
    public List<String> getNames() {
        return this.names;
    }

    @Override
    public String toString() {
        return "CommandArguments" + Arrays.toString(this.names.toArray());
    }
}
